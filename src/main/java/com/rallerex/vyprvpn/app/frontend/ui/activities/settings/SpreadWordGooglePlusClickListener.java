/*
 * On click, passes a fixed Google+ page address to the share activity's openUrl, which handles
 * opening it.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class SpreadWordGooglePlusClickListener implements View.OnClickListener {

    private final SettingsSpreadTheWordActivity activity;

    SpreadWordGooglePlusClickListener(final SettingsSpreadTheWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.openUrl("https://plus.google.com/+ExampleCompany/");
    }
}
