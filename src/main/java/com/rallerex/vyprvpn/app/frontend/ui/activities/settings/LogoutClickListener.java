/*
 * Click handler for the logout row of the main settings page. It only opens the logout dialog and
 * leaves the logout itself to LogoutDialogFragment.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

import com.rallerex.vyprvpn.app.frontend.ui.dialogs.LogoutDialogFragment;

final class LogoutClickListener implements View.OnClickListener {

    /**
     * Supplies the fragment manager that the dialog is shown in.
     */
    final SettingsMainPageActivity activity;

    LogoutClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Shows the logout dialog under LogoutDialogFragment.TAG, so other code can find it in the
        // fragment manager by that tag.
        LogoutDialogFragment.newInstance().show(activity.getSupportFragmentManager(), LogoutDialogFragment.TAG);
    }

}
