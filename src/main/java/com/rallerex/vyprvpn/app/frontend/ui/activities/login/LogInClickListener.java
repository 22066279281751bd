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
        // Disabled first so repeated taps do not queue more logins. This method never re-enables
        // it.
        activity.loginButton.setEnabled(false);
        activity.clearUIFields();

        AccountManager accountManager = activity.service.accountManager;
        // Both values are trimmed before storing, so " bob " is saved as "bob". The password is
        // trimmed the same way.
        String username = activity.usernameField.getText().toString().trim();
        String password = activity.passwordField.getText().toString().trim();
        if (username != null) {
            accountManager.settings.setUsername(username);
        }
        if (password != null) {
            accountManager.settings.setPassword(password);
        }
        // This only ever turns auto-login off. It is never turned on here.
        if (!accountManager.settings.isRememberPassword()) {
            accountManager.settings.setAutoLogin(false);
        }

        ConnectionController controller = accountManager.controllers.connectionController;
        String user = VpnApplication.getInstance().settings.getUsername();
        // Logged before the network check, so an attempt is recorded even when offline.
        ConnectionEntry entry = new ConnectionEntry("Log on");
        entry.username = user;
        ConnectionLogger.logEntry(entry);
        // Progress is shown on both branches. Offline, the error callback follows it immediately.
        controller.manager.listener.showProgress(true, controller.manager.getString(R.string.btn_connecting_label));
        if (controller.manager.isNetworkAvailable()) {
            OperationExecutor.forType(OperationType.FastNetworkOperation)
                    .execute(new LoginTask(controller));
        } else {
            controller.manager.lastError = controller.manager.getString(R.string.vpn_err_no_network);
            ConnectionLogger.logError(controller.manager.lastError);
            controller.manager.listener.onLoginError(controller.manager.getString(R.string.vpn_err_no_network));
        }

        // Tracked on both paths, after the task has been handed to the executor.
        AdjustEventTracker.trackEvent(UiEvent.LOG_IN_BUTTON_2);
    }
}
