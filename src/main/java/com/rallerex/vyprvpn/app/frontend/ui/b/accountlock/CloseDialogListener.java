/*
 * Closes the dialog it was built with on any click; AccountLockDialog wires it to the cancel view.
 */
package com.rallerex.vyprvpn.app.frontend.ui.b.accountlock;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
    final AccountLockDialog dialog;

    CloseDialogListener(AccountLockDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
