package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VpnStateReceiver extends BroadcastReceiver {

    final SettingsMainPageActivity activity;

    VpnStateReceiver(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The views are redrawn only while no VPN profile is active. Broadcasts that arrive while
        // a profile is active are ignored here.
        if (SettingsMainPageActivity.vpnProfileController().profileManager.activeProfile == null) {
            activity.updateViews();
        }
    }

}
