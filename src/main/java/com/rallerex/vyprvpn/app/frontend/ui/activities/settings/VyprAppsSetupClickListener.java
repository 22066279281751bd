/*
 * On click, reads the setup-instructions address from string resources and passes it to
 * openUrlWithUtmPath with fixed labels naming this link and "settings". That method decides their
 * use.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

import com.rallerex.vyprvpn.beta.R;

final class VyprAppsSetupClickListener implements View.OnClickListener {

    private final SettingsVyprAppsActivity activity;

    VyprAppsSetupClickListener(final SettingsVyprAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.openUrlWithUtmPath(
                activity.getString(R.string.settings_vyprapps_setup_url),
                "vyprvpn-apps-view-setup-instructions",
                "settings"
        );
    }
}
