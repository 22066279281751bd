/*
 * Checked-change listener that saves the analytics switch to the app settings as soon as it is
 * toggled.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.widget.CompoundButton;

import com.rallerex.vyprvpn.app.VpnApplication;

final class AnalyticsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingsReportingActivity activity;

    AnalyticsSwitchListener(final SettingsReportingActivity activity) {
        this.activity = activity;
    }

    /**
     * Writes the checkbox state straight to the analytics logging setting. The held activity is not
     * used.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Also runs when setChecked changes the switch in code, so the stored value always follows
        // the switch.
        VpnApplication.getInstance().appSettings.setAnalyticsLogging(isChecked);
    }
}
