package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a notification that the connection log has been updated,
 * and refreshes the list from the underlying data store.
 *
 * @see ConnectionLogFragment
 */
final class ConnectionLogReceiver extends BroadcastReceiver {

    /**
     * The fragment containing the log ListView.
     */
    final ConnectionLogFragment logFragment;

    /**
     * @param fragment The fragment containing the log ListView.
     */
    ConnectionLogReceiver(ConnectionLogFragment fragment) {
        this.logFragment = fragment;
    }

    /**
     * Receives the broadcast indicating that the connection log has been updated.
     * Refreshes the list.
     *
     * @param context The context in which the receiver is running.
     * @param intent The message intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored. Every log broadcast reloads the whole log from the
        // database instead of appending.
        logFragment.refreshLog();
    }
}
