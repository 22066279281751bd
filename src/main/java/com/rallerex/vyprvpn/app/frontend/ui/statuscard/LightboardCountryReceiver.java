package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates flag, state and country view
 *
 * @see LightboardFragment
 */
final class LightboardCountryReceiver extends BroadcastReceiver {

    /**
     * The fragment containing the status lightboards.
     */
    final LightboardFragment lightboard;

    /**
     * @param fragment The fragment containing the status lightboards.
     */
    LightboardCountryReceiver(LightboardFragment fragment) {
        this.lightboard = fragment;
    }

    /**
     * Receives the broadcast indicating that ip addrs have been updated
     * Updates the status lightboard
     *
     * @param context The context in which the receiver is running.
     * @param intent The message intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // An IP update redraws the whole board, as a network state update does, so the
        // disconnected view re-reads the stored country code and IP location.
        lightboard.refreshNetworkState();
    }
}
