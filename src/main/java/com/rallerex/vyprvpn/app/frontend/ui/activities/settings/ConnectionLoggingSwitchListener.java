/*
 * Checked-change listener that saves the connection logging switch to the app settings on every
 * toggle.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.widget.CompoundButton;

import com.rallerex.vyprvpn.app.VpnApplication;

final class ConnectionLoggingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsReportingActivity activity;

    ConnectionLoggingSwitchListener(final SettingsReportingActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the flag. Each log write reads it again, so nothing else has to be applied.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Also fires when setChecked changes the switch in code, which then writes that same value
        // back to settings.
        VpnApplication.getInstance().appSettings.setConnectionLogging(isChecked);
    }
}
