package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.widget.CompoundButton;

final class ReportingOptionThreeListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsReportingActivity activity;

    ReportingOptionThreeListener(final SettingsReportingActivity activity) {
        this.activity = activity;
    }

    /**
     * The flag is stored first, so applyLoggingSettings runs only after the new value is set.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        SettingsReportingActivity.getConnectionLogger().setConnectionLoggingEnabled(isChecked);
        SettingsReportingActivity.getLogController().appController.connectionController
                .applyLoggingSettings();
    }
}
