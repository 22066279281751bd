/*
 * Opens the help screen from the main settings page. Each click first records the engagement event
 * user_help_settings_click through ApptentiveLifecycle, then starts SettingsHelpActivity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

import com.rallerex.vyprvpn.app.common.ApptentiveLifecycle;

final class OpenHelpClickListener implements View.OnClickListener {

    final SettingsMainPageActivity activity;

    OpenHelpClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ApptentiveLifecycle.engageEvent(activity, "user_help_settings_click");
        Intent intent = new Intent(activity, SettingsHelpActivity.class);
        activity.startActivity(intent);
    }

}
