/*
 * Dialog callback with no state that passes login work to a background executor instead of doing
 * it on the caller's thread.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.util.OperationExecutor;
import com.rallerex.vyprvpn.app.common.util.OperationType;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprAlertCallbackListener;
import com.rallerex.vyprvpn.app.service.account2.LoginTask;

/**
 * Both buttons resume the account flow: the already confirmed account is logged in.
 */
final class ConfirmAccountDialogListener implements VyprAlertCallbackListener {
    @Override
    public void onPositive() {
        continueFlow();
    }

    @Override
    public void onNegative() {
        continueFlow();
    }

    /**
     * Needs no activity, because the account manager comes from the application singleton's
     * business thread. LoginTask runs on the FastNetworkOperation executor, and nothing here waits
     * for its result.
     */
    private static void continueFlow() {
        OperationExecutor.getExecutor(OperationType.FastNetworkOperation)
                .execute(new LoginTask(VpnApplication.getInstance().vpnBusinessThread.connector));
    }
}
