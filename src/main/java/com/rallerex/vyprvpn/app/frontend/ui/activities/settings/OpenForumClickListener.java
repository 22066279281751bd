/*
 * Opens the forum settings screen from the main settings page: each click builds an explicit
 * Intent for SettingsForumActivity and starts it from the hosting activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

final class OpenForumClickListener implements View.OnClickListener {

    final SettingsMainPageActivity activity;

    OpenForumClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SettingsForumActivity.class);
        activity.startActivity(intent);
    }

}
