/*
 * Handles the per-app switch on the per-app settings screen. Every change is saved to user
 * preferences under perAppEnabled and tracked as On or Off. Only while the VPN state is
 * DISCONNECTED does it also start or stop the app monitor to match.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.widget.CompoundButton;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.service.account2.ConnectionController;
import com.rallerex.vyprvpn.app.service.account2.ConnectionState;

final class PerAppEnabledChangeListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsPerAppActivity activity;

    PerAppEnabledChangeListener(SettingsPerAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Set the setting in app settings
        AppSettings settings = VpnApplication.getInstance().appSettings;
        AppLog.debug("Per App Enabled set to: " + isChecked);
        // The preference is written before the state check below, and that branch decides through
        // isPerAppEnabled() rather than through isChecked.
        settings.userPrefs.putBoolean("perAppEnabled", isChecked);
        VpnApplication.getInstance().vpnBusinessThread.connectionHelper.trackEvent(new String[] {"connection per app", isChecked  ? "On" : "Off" });

        // Handle the toggling of the service if we're disconnected
        if (VpnApplication.getInstance().vpnBusinessThread.eventHandler.state == ConnectionState.DISCONNECTED) {
            if (VpnApplication.getInstance().appSettings.isPerAppEnabled()) {
                // startAppMonitor is called with false here, and markFirstSettingChanged runs only
                // on this switch-on path; switching off calls neither.
                ConnectionController.startAppMonitor(false);
                activity.markFirstSettingChanged();
            } else {
                ConnectionController.stopAppMonitor();
            }
        }

    }

}
