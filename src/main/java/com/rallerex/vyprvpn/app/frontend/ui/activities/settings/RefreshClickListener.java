package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

/**
 * Forwards taps to onRefreshClick, so the refresh logic itself stays in the activity.
 */
final class RefreshClickListener implements View.OnClickListener {

    final SettingsMainPageActivity activity;

    RefreshClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onRefreshClick();
    }

}
