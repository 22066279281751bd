/*
 * Opens another app's Google Play listing from the more-apps settings screen by passing a fixed
 * store address to the activity's openUrl method.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class OpenCyphrStoreClickListener implements View.OnClickListener {

    final SettingsMoreAppsActivity activity;

    OpenCyphrStoreClickListener(SettingsMoreAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openUrl("https://play.google.com/store/apps/details?id=com.rallerex.cyphr");
    }

}
