/*
 * On click, passes a second fixed Facebook page address to the share activity's openUrl, which
 * handles opening it.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class SpreadWordFacebookVyprClickListener implements View.OnClickListener {

    private final SettingsSpreadTheWordActivity activity;

    SpreadWordFacebookVyprClickListener(final SettingsSpreadTheWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.openUrl("https://www.facebook.com/ExampleProduct");
    }
}
