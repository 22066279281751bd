/*
 * Click handler that lets a tap anywhere on the chameleon row select that protocol's radio button.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class ChameleonBarClickListener implements View.OnClickListener {

    /**
     * The protocol settings screen whose radio button is checked.
     */
    private final SettingsProtocolActivity activity;

    ChameleonBarClickListener(final SettingsProtocolActivity activity) {
        this.activity = activity;
    }

    /**
     * Only checks the radio button. Any state change comes from that button's own listeners.
     */
    @Override
    public void onClick(final View view) {
        activity.chameleonRadioButton.setChecked(true);
    }
}
