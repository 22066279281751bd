/*
 * Handles a click by first putting the account settings screen into its loading state, then asking
 * the connection helper on the shared business thread to request the control panel address.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class AccountActionClickListener implements View.OnClickListener {

    private final SettingsAccountActivity activity;

    AccountActionClickListener(final SettingsAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.setLoading(true);
        SettingsAccountActivity.getBusinessThread().connectionHelper.requestControlPanelUri();
    }
}
