/*
 * Keeps the shared applyToAll flag in step with the apply-to-all checkbox, so PerAppApplyCallback
 * branches on the box as it stands when OK is pressed.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.widget.CompoundButton;

final class PerAppCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PerAppSettingsDialog settingsDialog;
    final PerAppSettingsState state;
    PerAppCheckedListener(PerAppSettingsDialog dialog, PerAppSettingsState state) {
        this.settingsDialog = dialog;
        this.state = state;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        state.applyToAll = isChecked;
    }
}
