/*
 * On click, passes a Play Store listing address to openUrl. The address is built from two literals
 * joined into one package id ending in ".beta".
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class VyprAppsPlayStoreClickListener implements View.OnClickListener {

    private final SettingsVyprAppsActivity activity;

    VyprAppsPlayStoreClickListener(final SettingsVyprAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.openUrl("https://play.google.com/store/apps/details?id=com.rallerex.vyprvpn" +
                ".beta");
    }
}
