package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.VpnApplication;

/**
 * System connection data statistics receiver
 */
final class ConnectionStatsReceiver extends BroadcastReceiver {

    /**
     * Constructor
     *
     * @param mon Reference speed monitor
     */
    ConnectionStatsReceiver(SpeedMonitorThread mon) {
        this.monitor = mon;
    }

    // connection speed updated, so get the results
    @Override
    public void onReceive(Context context, Intent intent) {

        // get the speeds
        this.monitor.targetDownload = VpnApplication.getInstance().vpnBusinessThread.connectionStatus.speedIn;
        // Runs on the main thread and only stores snapshots; the monitor thread reads them on its
        // next tick, and only while connected.
        this.monitor.targetUpload = VpnApplication.getInstance().vpnBusinessThread.connectionStatus.speedOut;

    }

    /**
     * Speed monitor thread reference
     */
    private final SpeedMonitorThread monitor;

}
