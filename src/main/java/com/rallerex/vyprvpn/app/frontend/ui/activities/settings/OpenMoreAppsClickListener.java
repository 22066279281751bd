/*
 * Opens the more-apps settings screen from the main settings page: each click builds an explicit
 * Intent for SettingsMoreAppsActivity and starts it from the hosting activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

final class OpenMoreAppsClickListener implements View.OnClickListener {

    final SettingsMainPageActivity activity;

    OpenMoreAppsClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SettingsMoreAppsActivity.class);
        activity.startActivity(intent);
    }

}
