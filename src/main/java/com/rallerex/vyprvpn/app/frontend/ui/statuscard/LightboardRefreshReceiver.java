package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a network state update and updates the
 * lightboard to represent the current service state.
 *
 * @see com.rallerex.vyprvpn.app.frontend.ui.statuscard.LightboardFragment
 */
final class LightboardRefreshReceiver extends BroadcastReceiver {

    /**
     * The fragment containing the status lightboards.
     */
    final LightboardFragment lightboard;

    /**
     * @param fragment The fragment containing the status lightboards.
     */
    LightboardRefreshReceiver(LightboardFragment fragment) {
        this.lightboard = fragment;
    }

    /**
     * Receives the network state update broadcast.
     * Updates the status lightboard to represent the current service state.
     *
     * @param context The context in which the receiver is running.
     * @param intent The message intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast only signals a change. refreshNetworkState reads the state itself and
        // takes nothing from the intent.
        lightboard.refreshNetworkState();
    }
}
