/*
 * Cancel button handler for the account expired dialog; it dismisses the dialog without sending
 * any upgrade request.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final AccountExpiredDialog dialog;

    CancelClickListener(AccountExpiredDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
