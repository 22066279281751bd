/*
 * Opens the share screen from the main settings page: each click builds an explicit Intent for
 * SettingsShareVyprVpnActivity and starts it from the hosting activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

final class OpenShareVyprVpnClickListener implements View.OnClickListener {

    final SettingsMainPageActivity activity;

    OpenShareVyprVpnClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SettingsShareVyprVpnActivity.class);
        activity.startActivity(intent);
    }

}
