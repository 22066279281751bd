/*
 * Opens a second product's information page from the more-apps settings screen. The address comes
 * from a string resource and is passed to openUrlWithUtmPath with its own path tag and the source
 * label "settings".
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

import com.rallerex.vyprvpn.beta.R;

final class OpenDumptruckInfoClickListener implements View.OnClickListener {

    final SettingsMoreAppsActivity activity;

    OpenDumptruckInfoClickListener(SettingsMoreAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openUrlWithUtmPath(activity.getString(R.string.settings_moreapps_dumptruck_info_url), "more-products-by-samplesoft-dumptruck-learn-more", "settings");
    }

}
