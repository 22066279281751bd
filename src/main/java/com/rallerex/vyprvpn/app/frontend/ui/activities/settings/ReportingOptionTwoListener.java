package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.widget.CompoundButton;

final class ReportingOptionTwoListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingsReportingActivity activity;

    ReportingOptionTwoListener(final SettingsReportingActivity activity) {
        this.activity = activity;
    }

    /**
     * Writes the checkbox state straight to the crash reporter. The held activity is not used.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        SettingsReportingActivity.getCrashReporter().setCrashReportingEnabled(isChecked);
    }
}
