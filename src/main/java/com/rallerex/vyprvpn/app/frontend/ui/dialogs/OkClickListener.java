/*
 * OK button handler for the account expired dialog; it only dismisses the dialog.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
    final AccountExpiredDialog dialog;

    OkClickListener(AccountExpiredDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
