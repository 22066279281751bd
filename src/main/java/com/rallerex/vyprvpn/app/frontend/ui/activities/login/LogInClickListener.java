/*
 * Handles the login button. It disables the button, shows loading, stores the trimmed credentials
 * in the account settings and logs the attempt. If a network is available, it runs LoginTask on
 * the fast-network executor; otherwise it records and broadcasts the no-network error.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.view.View;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.AdjustEventTracker;
import com.rallerex.vyprvpn.app.common.UiEvent;
import com.rallerex.vyprvpn.app.common.log.ConnectionEntry;
import com.rallerex.vyprvpn.app.common.log.ConnectionLogger;
import com.rallerex.vyprvpn.app.common.util.OperationExecutor;
import com.rallerex.vyprvpn.app.common.util.OperationType;
import com.rallerex.vyprvpn.app.service.account2.AccountManager;
import com.rallerex.vyprvpn.app.service.account2.ConnectionController;
import com.rallerex.vyprvpn.app.service.account2.LoginTask;
import com.rallerex.vyprvpn.beta.R;

final class LogInClickListener implements View.OnClickListener {
    final CreateAccountOrLoginActivity activity;

    LogInClickListener(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled and loading is shown before any other work, so both branches
        // below start from this state.
        activity.loginButton.setEnabled(false);
        activity.setLoading(true);

        AccountManager accountManager = activity.businessThread.connector;
        // Both fields are trimmed, so leading or trailing spaces never reach the stored
        // credentials.
        String username = activity.usernameField.getText().toString().trim();
        String password = activity.passwordField.getText().toString().trim();
        if (username != null) {
            accountManager.settings.setUser(username);
        }
        if (password != null) {
            accountManager.settings.setPassword(password);
        }
        ConnectionController controller = accountManager.vpnService.connectionHelper;
        // The logged user is read from the application's settings, not taken from the field value
        // above.
        String user = VpnApplication.getInstance().appSettings.getUser();
        ConnectionEntry entry = new ConnectionEntry("Log on");
        entry.user = user;
        ConnectionLogger.logEvent(entry);
        // Shows the connecting label as the status before the network check. The no-network branch
        // then clears it with setStatusMessage(false, null).
        controller.setStatusMessage(true, controller.host.getResourceString(R.string.btn_connecting_label));
        if (controller.host.checkNetworkAvailable()) {
            OperationExecutor.getExecutor(OperationType.FastNetworkOperation)
                    .execute(new LoginTask(accountManager));
        } else {
            // Stores the no-network text on the host, logs it as a logon failure, clears the
            // status and broadcasts the same text.
            controller.host.statusMessage = controller.host.getResourceString(R.string.vpn_err_no_network);
            ConnectionLogger.logLogonFailure(controller.host.statusMessage);
            controller.setStatusMessage(false, null);
            controller.broadcastMessage(controller.host.getResourceString(R.string.vpn_err_no_network));
        }

        // Tracked on every click, whether or not a network was available.
        AdjustEventTracker.trackEvent(UiEvent.LOG_IN_BUTTON_2);
    }
}
