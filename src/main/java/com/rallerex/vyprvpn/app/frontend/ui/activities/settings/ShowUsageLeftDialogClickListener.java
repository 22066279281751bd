/*
 * Shows an informational dialog about usage left in the billing cycle when the main settings
 * page's view is clicked, using a title and description from string resources.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

import com.rallerex.vyprvpn.app.frontend.ui.dialogs.MessageDialogFragment;
import com.rallerex.vyprvpn.beta.R;

final class ShowUsageLeftDialogClickListener implements View.OnClickListener {

    final SettingsMainPageActivity activity;

    ShowUsageLeftDialogClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is shown through the support fragment manager under the tag VyprSimpleAlert,
        // so it can be found later by that tag.
        MessageDialogFragment.newInstance(
                activity.getString(R.string.settings_usage_left_in_cycle_dialog_title),
                activity.getString(R.string.settings_usage_left_in_cycle_dialog_description)
        ).show(activity.getSupportFragmentManager(), "VyprSimpleAlert");
    }

}
