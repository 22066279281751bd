/*
 * Stores the connection logging switch state in the app settings on every change.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.widget.CompoundButton;

import com.rallerex.vyprvpn.app.VpnApplication;

final class ConnectionLoggingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ConnectionLoggingActivity activity;

    ConnectionLoggingCheckListener(ConnectionLoggingActivity logging) {
        this.activity = logging;
    }

    /**
     * The listener fires for changes made through setChecked as well as for taps, so the setting
     * is written in both cases.
     */
    @Override
    public final void onCheckedChanged(CompoundButton b, boolean isChecked) {
        // Only stores the connection logging flag; LogWriteTask reads it for every entry.
        VpnApplication.getInstance().appSettings.setConnectionLogging(isChecked);
    }
}
