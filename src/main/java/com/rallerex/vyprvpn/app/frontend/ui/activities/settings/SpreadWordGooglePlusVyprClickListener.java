/*
 * On click, passes a Google+ profile address with a fixed numeric id to the share activity's
 * openUrl, which handles opening it.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class SpreadWordGooglePlusVyprClickListener implements View.OnClickListener {

    private final SettingsSpreadTheWordActivity activity;

    SpreadWordGooglePlusVyprClickListener(final SettingsSpreadTheWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.openUrl("https://plus.google.com/100000000000000000000");
    }
}
