/*
 * Broadcast receiver that passes the upgrade link carried in its intent to the settings page's
 * onUpgradeUrlReceived.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpgradeUrlReceiver extends BroadcastReceiver {

    /**
     * The settings page that gets the link; the receiver keeps no other state.
     */
    final SettingsMainPageActivity activity;

    UpgradeUrlReceiver(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The key must match the sender's extra name exactly. If the extra is missing, null is
        // passed to onUpgradeUrlReceived.
        String argument = intent.getStringExtra("AgrumentMessage");
        activity.onUpgradeUrlReceived(argument);
    }

}
