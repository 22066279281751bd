package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.VpnApplication;

final class VpnStateReceiver extends BroadcastReceiver {

    final SettingsMainPageActivity activity;

    VpnStateReceiver(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The views are redrawn only while no busy status message is set. Broadcasts that arrive
        // while the service is busy are ignored here.
        if (VpnApplication.getInstance().vpnBusinessThread.connectionStatus.message == null) {
            activity.updateUsage();
        }
    }

}
