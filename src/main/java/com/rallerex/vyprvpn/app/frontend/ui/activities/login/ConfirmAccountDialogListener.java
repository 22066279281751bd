package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprAlertCallbackListener;

/**
 * Both buttons resume the account flow. Only the negative path cancels confirmation, and it does
 * so before resuming.
 */
final class ConfirmAccountDialogListener implements VyprAlertCallbackListener {
    @Override
    public void onPositive() {
        ConfirmAccountActivity.service.accountManager.continueFlow();
    }

    @Override
    public void onNegative() {
        // Cancel must come first so the flow resumes with confirmation already cancelled.
        ConfirmAccountActivity.service.accountManager.cancelConfirmation();
        ConfirmAccountActivity.service.accountManager.continueFlow();
    }
}
