/*
 * Toggles the dialog's do-not-show checkbox when its surrounding row is tapped, so the whole row
 * acts as the checkbox.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.view.View;

final class NotifyDontShowClickListener implements View.OnClickListener {
    final NotifyChangeDialog dialog;
    NotifyDontShowClickListener(NotifyChangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.doNotShowCheckBox.toggle();
    }
}
