/*
 * Opens the protocol settings screen from the main settings page: each click builds an explicit
 * Intent for SettingsProtocolActivity and starts it from the hosting activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

final class OpenProtocolClickListener implements View.OnClickListener {

    final SettingsMainPageActivity activity;

    OpenProtocolClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SettingsProtocolActivity.class);
        activity.startActivity(intent);
    }

}
