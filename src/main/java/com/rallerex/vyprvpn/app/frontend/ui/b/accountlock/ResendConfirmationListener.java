/*
 * Click handler that dismisses the account lock dialog and then asks the connection controller to
 * send the confirmation email again. Nothing waits for the outcome, so no progress is shown.
 */
package com.rallerex.vyprvpn.app.frontend.ui.b.accountlock;

import android.view.View;

import com.rallerex.vyprvpn.app.VpnApplication;

/**
 * Attached to the resend-link text in the CONFIRMATION_REQUIRED dialog. It closes the dialog
 * before sending the confirmation email again.
 */
final class ResendConfirmationListener implements View.OnClickListener {
    final AccountLockDialog dialog;

    ResendConfirmationListener(AccountLockDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        VpnApplication.getInstance().vpnBusinessThread.connectionHelper.resendConfirmationEmail();
    }
}
