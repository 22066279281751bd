package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.widget.CompoundButton;

final class CrashReportingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CrashReportingActivity activity;

    CrashReportingCheckListener(CrashReportingActivity crashReporting) {
        this.activity = crashReporting;
    }

    @Override
    public final void onCheckedChanged(CompoundButton b, boolean isChecked) {
        // Only stores the crash reporting flag. Nothing else is refreshed on the change.
        CrashReportingActivity.access$2200().setCrashReporting(isChecked);
    }
}
