/*
 * On click, passes a second fixed Twitter profile address to the share activity's openUrl, which
 * handles opening it.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class SpreadWordTwitterVyprClickListener implements View.OnClickListener {

    private final SettingsSpreadTheWordActivity activity;

    SpreadWordTwitterVyprClickListener(final SettingsSpreadTheWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.openUrl("https://twitter.com/ExampleProduct");
    }
}
