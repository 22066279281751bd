/*
 * Receives a broadcast, reads its string extra named "AgrumentMessage" and passes it, with the
 * activity this receiver holds, to the activity's static web-panel result handler.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccountMessageReceiver extends BroadcastReceiver {
    final private SettingsAccountActivity activity;

    AccountMessageReceiver(SettingsAccountActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // If the extra is absent this yields null, and null is handed on unchanged.
        final String message = intent.getStringExtra("AgrumentMessage");
        SettingsAccountActivity.onWebPanelUriResult(activity,message);
    }
}
