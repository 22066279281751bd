/*
 * Runnable that makes the settings page's upgrade button text invisible by giving it the clear
 * colour resource.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import com.rallerex.vyprvpn.beta.R;

/**
 * Posted when the upgrade button is disabled. If the upgrade link has not arrived within the delay,
 * the label is hidden with the clear colour until setUpgradeButtonState(false) restores it.
 */
final class UpgradeTimeoutRunnable implements Runnable {

    final SettingsMainPageActivity activity;

    UpgradeTimeoutRunnable(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        //noinspection deprecation
        activity.upgradeButton.setTextColor(activity.getResources().getColor(R.color.clear_color));
    }
}
