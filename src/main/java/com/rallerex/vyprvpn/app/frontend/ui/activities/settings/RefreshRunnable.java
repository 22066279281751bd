package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

/**
 * Work that is handed off elsewhere and later re-runs updateUsage on the settings main page.
 */
final class RefreshRunnable implements Runnable {

    final SettingsMainPageActivity activity;

    RefreshRunnable(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updateUsage();
    }

}
