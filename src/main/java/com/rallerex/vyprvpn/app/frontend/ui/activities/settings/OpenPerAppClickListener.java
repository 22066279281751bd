/*
 * Opens the per-app connection screen from the main settings page. It records an engagement event
 * and a tracked event, then starts SettingsPerAppActivity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ApptentiveLifecycle;

final class OpenPerAppClickListener implements View.OnClickListener {

    final SettingsMainPageActivity activity;

    OpenPerAppClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ApptentiveLifecycle.engageEvent(activity, "user_open_connection_per_app_event");
        // The first element is the same feature name that PerAppEnabledChangeListener sends with
        // On or Off, so both events share one label.
        VpnApplication.getInstance().vpnBusinessThread.connectionHelper.trackEvent(new String[] {"connection per app", "Setting"});
        Intent intent = new Intent(activity, SettingsPerAppActivity.class);
        activity.startActivity(intent);
    }

}
