/*
 * Opens the take-back-your-internet screen from the main settings page: each click builds an
 * explicit Intent for SettingsTakeBackYourInternetActivity and starts it from the hosting
 * activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

final class OpenTakeBackInternetClickListener implements View.OnClickListener {

    final SettingsMainPageActivity activity;

    OpenTakeBackInternetClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SettingsTakeBackYourInternetActivity.class);
        activity.startActivity(intent);
    }

}
