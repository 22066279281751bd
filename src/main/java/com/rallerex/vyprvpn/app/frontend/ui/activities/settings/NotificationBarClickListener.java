/*
 * Click handler for the notification row of the main settings page.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

/**
 * Forwards taps on the notification row to showNotificationDialog, so the choice itself stays in
 * the activity.
 */
final class NotificationBarClickListener implements View.OnClickListener {

    /**
     * Set once; every tap calls its showNotificationDialog again.
     */
    final SettingsMainPageActivity activity;

    NotificationBarClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showNotificationDialog();
    }

}
