package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.widget.CompoundButton;

final class ReportingOptionOneListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingsReportingActivity activity;

    ReportingOptionOneListener(final SettingsReportingActivity activity) {
        this.activity = activity;
    }

    /**
     * Writes the checkbox state straight to the improvement reporter. The held activity is not
     * used.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        SettingsReportingActivity.getImproveReporter().setImproveReportingEnabled(isChecked);
    }
}
