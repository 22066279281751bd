/*
 * Applies the multi-choice filter dialog on the per-app settings screen. It turns the selected
 * indexes into three flags, saves one preference per flag, and then reloads the app list so the
 * new filters show.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.MultiChoiceCallbackListener;

final class PerAppShowFilterListener implements MultiChoiceCallbackListener {

    final SettingsPerAppActivity activity;

    PerAppShowFilterListener(SettingsPerAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSelectionChanged(Integer[] selection) {

        // Index 0 is the default filter, 1 is auto connect and 2 is bypass. Unselected indexes
        // stay false, so a selection of {0, 2} gives {true, false, true}, and an empty selection
        // turns all three off.
        boolean[] filterSettings = {false, false, false};
        // Each Integer is unboxed, so a null element throws NullPointerException, and an index
        // above 2 throws ArrayIndexOutOfBoundsException before any preference is saved.
        for (int i : selection) {
            filterSettings[i] = true;
        }

        // Set default filter
        AppSettings settings = VpnApplication.getInstance().appSettings;
        AppLog.debug("Per App Show Default set to: " + filterSettings[0]);
        settings.userPrefs.putBoolean("perAppViewShowDefault", filterSettings[0]);

        // Set auto connect filter
        settings = VpnApplication.getInstance().appSettings;
        AppLog.debug("Per App Show Auto Connect set to: " + filterSettings[1]);
        settings.userPrefs.putBoolean("perAppViewShowAutoConnect", filterSettings[1]);

        // Set bypass filter
        settings = VpnApplication.getInstance().appSettings;
        AppLog.debug("Per App Show Bypass set to: " + filterSettings[2]);
        settings.userPrefs.putBoolean("perAppViewShowBypass", filterSettings[2]);

        // Refresh display
        activity.reloadAppList();

        // Returns true after every change, once the preferences are written and the list reload
        // has been requested.
        return true;
    }

}
