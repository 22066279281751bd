/*
 * Opens the reporting settings screen from the main settings page. Each click first records the
 * engagement event user_advanced_settings_click through ApptentiveLifecycle, then starts
 * SettingsReportingActivity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

import com.rallerex.vyprvpn.app.common.ApptentiveLifecycle;

final class OpenReportingClickListener implements View.OnClickListener {

    final SettingsMainPageActivity activity;

    OpenReportingClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ApptentiveLifecycle.engageEvent(activity, "user_advanced_settings_click");
        Intent intent = new Intent(activity, SettingsReportingActivity.class);
        activity.startActivity(intent);
    }

}
