/*
 * On click, starts SettingsPortChameleonActivity from the protocol settings activity this listener
 * holds.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

final class ProtocolChameleonClickListener implements View.OnClickListener {

    private final SettingsProtocolActivity activity;

    ProtocolChameleonClickListener(final SettingsProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // The intent names the target class directly and carries no extras or action.
        final Intent intent = new Intent(activity, SettingsPortChameleonActivity.class);
        activity.startActivity(intent);
    }
}
