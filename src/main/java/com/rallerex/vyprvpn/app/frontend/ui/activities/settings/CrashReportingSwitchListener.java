/*
 * Checked-change listener that saves the crash reporting switch to the app settings on every
 * toggle.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.widget.CompoundButton;

import com.rallerex.vyprvpn.app.VpnApplication;

final class CrashReportingSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingsReportingActivity activity;

    CrashReportingSwitchListener(final SettingsReportingActivity activity) {
        this.activity = activity;
    }

    /**
     * Writes the checkbox state straight to the crash reporting setting. The held activity is not
     * used.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Also fires when setChecked changes the switch in code, which then writes that same value
        // back to the settings.
        VpnApplication.getInstance().appSettings.setCrashReporting(isChecked);
    }
}
