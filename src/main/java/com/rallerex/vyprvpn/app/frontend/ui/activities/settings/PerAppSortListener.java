/*
 * Applies a sort-order choice from a single-choice dialog on the per-app settings screen. It
 * stores the chosen order in user preferences under perAppSort and restarts the app list loader so
 * the list is re-sorted.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.SortOrder;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.SingleChoiceCallbackListener;

final class PerAppSortListener implements SingleChoiceCallbackListener {

    final SettingsPerAppActivity activity;

    PerAppSortListener(SettingsPerAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(int selection) {
        // The index is mapped to a SortOrder and stored as order.ordinal(), so the saved int
        // follows SortOrder's declaration order rather than the dialog's.
        SortOrder order = SortOrder.fromOrdinal(selection);
        // Update app settings to new per app sort order
        AppSettings settings = VpnApplication.getInstance().appSettings;
        AppLog.debug("Per App Sort set to: " + order.toString());
        settings.userPrefs.putInt("perAppSort", order.ordinal());
        VpnApplication.getInstance().appSettings.getPerAppSort();
        // The loader restart comes after the preference is saved, so the reload runs after the new
        // order has been written.
        activity.restartAppListLoader();
    }

}
