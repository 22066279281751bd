/*
 * Opens the related-apps screen from the main settings page: each click builds an explicit Intent
 * for SettingsVyprAppsActivity and starts it from the hosting activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

final class OpenVyprAppsClickListener implements View.OnClickListener {

    final SettingsMainPageActivity activity;

    OpenVyprAppsClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SettingsVyprAppsActivity.class);
        activity.startActivity(intent);
    }

}
