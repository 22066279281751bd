package com.rallerex.vyprvpn.app.service.account2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.rallerex.vyprvpn.app.common.MessageTypes;

/**
 * Watches the device's connectivity while the app runs and tells the screens through
 * networksStateUpdate, so they show whether any network is up.
 */
public final class NetworkMonitor extends BroadcastReceiver {

    private final Context context;

    NetworkMonitor(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        refresh();
    }

    /**
     * Asks the screens to read the network state again.
     */
    public void refresh() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MessageTypes.networksStateUpdate));
    }
}
