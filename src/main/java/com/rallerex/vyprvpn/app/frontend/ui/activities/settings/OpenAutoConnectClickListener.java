/*
 * Opens the auto-connect settings screen from the main settings page: each click builds an
 * explicit Intent for SettingsAutoConnectActivity and starts it from the hosting activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

final class OpenAutoConnectClickListener implements View.OnClickListener {

    final SettingsMainPageActivity activity;

    OpenAutoConnectClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SettingsAutoConnectActivity.class);
        activity.startActivity(intent);
    }

}
