/*
 * Writes the crash reporting switch state into the app settings on every change.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.widget.CompoundButton;

import com.rallerex.vyprvpn.app.VpnApplication;

final class CrashReportingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CrashReportingActivity activity;

    CrashReportingCheckListener(CrashReportingActivity crashReporting) {
        this.activity = crashReporting;
    }

    @Override
    public final void onCheckedChanged(CompoundButton b, boolean isChecked) {
        // This also runs for programmatic setChecked calls, not only for taps.
        VpnApplication.getInstance().appSettings.setCrashReporting(isChecked);
    }
}
