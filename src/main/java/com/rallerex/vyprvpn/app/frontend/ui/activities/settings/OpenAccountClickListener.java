/*
 * Opens the account settings screen from the main settings page: each click builds an explicit
 * Intent for SettingsAccountActivity and starts it from the hosting activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

final class OpenAccountClickListener implements View.OnClickListener {

    final SettingsMainPageActivity activity;

    OpenAccountClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SettingsAccountActivity.class);
        activity.startActivity(intent);
    }

}
