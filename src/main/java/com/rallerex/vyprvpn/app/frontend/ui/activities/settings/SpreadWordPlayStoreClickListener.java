/*
 * On click, passes a Play Store listing address for a fixed package id to the share activity's
 * openUrl, which handles opening it.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class SpreadWordPlayStoreClickListener implements View.OnClickListener {

    private final SettingsSpreadTheWordActivity activity;

    SpreadWordPlayStoreClickListener(final SettingsSpreadTheWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.openUrl("https://play.google.com/store/apps/details?id=com.rallerex.vyprvpn.app");
    }
}
