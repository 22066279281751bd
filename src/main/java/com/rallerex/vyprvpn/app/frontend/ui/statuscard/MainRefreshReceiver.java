package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a network state update and updates the
 * main fragment to represent the current service state.
 *
 */
final class MainRefreshReceiver extends BroadcastReceiver {

    /**
     * Main fragment containing the connect button.
     *
     * @see MainFragment
     */
    final MainFragment mainFragment;

    /**
     * @param fragment MainFragment
     * @see MainFragment
     */
    MainRefreshReceiver(MainFragment fragment) {
        this.mainFragment = fragment;
    }

    /**
     * Receives the network state update broadcast.
     * Updates the main fragment to represent the current service state.
     *
     * @param context The context in which the receiver is running.
     * @param intent  The message intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is ignored. The fragment re-reads the current state and redraws the connect
        // button and backgrounds.
        mainFragment.refreshNetworkState();
    }
}
