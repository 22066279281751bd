/*
 * Handles the create-account button much as LogInClickListener handles login. It disables the
 * button, shows loading and stores the trimmed credentials. It then runs CreateAccountTask on the
 * fast-network executor when a network is available, or reports the no-network error otherwise.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.view.View;

import com.rallerex.vyprvpn.app.common.AdjustEventTracker;
import com.rallerex.vyprvpn.app.common.UiEvent;
import com.rallerex.vyprvpn.app.common.log.ConnectionLogger;
import com.rallerex.vyprvpn.app.common.util.OperationExecutor;
import com.rallerex.vyprvpn.app.common.util.OperationType;
import com.rallerex.vyprvpn.app.service.account2.AccountManager;
import com.rallerex.vyprvpn.app.service.account2.ConnectionController;
import com.rallerex.vyprvpn.app.service.account2.CreateAccountTask;
import com.rallerex.vyprvpn.beta.R;

final class SignUpClickListener implements View.OnClickListener {
    final CreateAccountOrLoginActivity activity;

    SignUpClickListener(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Disables the same loginButton field that the login path uses.
        activity.loginButton.setEnabled(false);
        activity.setLoading(true);

        AccountManager accountManager = activity.businessThread.connector;
        String username = activity.usernameField.getText().toString().trim();
        String password = activity.passwordField.getText().toString().trim();
        if (username != null) {
            accountManager.settings.setUser(username);
        }
        if (password != null) {
            accountManager.settings.setPassword(password);
        }

        ConnectionController controller = accountManager.vpnService.connectionHelper;
        // Unlike the login path, no connection event is logged and no connecting status is set
        // before this check.
        if (controller.host.checkNetworkAvailable()) {
            OperationExecutor.getExecutor(OperationType.FastNetworkOperation)
                    .execute(new CreateAccountTask(accountManager));
        } else {
            // This branch stores, logs and broadcasts the error text. It does not call
            // setStatusMessage(false, null) as the login path does.
            controller.host.statusMessage = controller.host.getResourceString(R.string.vpn_err_no_network);
            ConnectionLogger.logLogonFailure(controller.host.statusMessage);
            controller.broadcastMessage(controller.host.getResourceString(R.string.vpn_err_no_network));
        }

        // CREATE_FREE_ACCOUNT is tracked on every click, on both branches.
        AdjustEventTracker.trackEvent(UiEvent.CREATE_FREE_ACCOUNT);
    }
}
