/*
 * Opens the untrusted-network connect settings screen from the main settings page: each click
 * builds an explicit Intent for SettingsConnectOnUntrustedActivity and starts it from the hosting
 * activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

final class OpenConnectOnUntrustedClickListener implements View.OnClickListener {

    final SettingsMainPageActivity activity;

    OpenConnectOnUntrustedClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SettingsConnectOnUntrustedActivity.class);
        activity.startActivity(intent);
    }

}
