/*
 * Dismisses its dialog on any click; AccountLockDialog attaches it to the OK button for every
 * error type.
 */
package com.rallerex.vyprvpn.app.frontend.ui.b.accountlock;

import android.view.View;

final class DismissListener implements View.OnClickListener {
    final AccountLockDialog dialog;

    DismissListener(AccountLockDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
