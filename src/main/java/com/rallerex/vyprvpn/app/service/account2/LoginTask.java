/*
 * Logs on with the default auth request and acts on the result. Success marks logon and saves the
 * profile. A general error or bad credentials set the host status message, log the failure and
 * invalidate the session; bad credentials also clear the stored password. Every path except an
 * unconfirmed account ends by clearing the status message and broadcasting a reset.
 */
package com.rallerex.vyprvpn.app.service.account2;

import com.rallerex.vyprvpn.app.common.log.ConnectionLogger;
import com.rallerex.vyprvpn.app.service.api.AccountCheckApiCall;
import com.rallerex.vyprvpn.beta.R;

public final class LoginTask implements Runnable {
    final AccountManager owner;

    public LoginTask(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Built directly rather than through fetchAccount, so this call does not take the
        // manager's lock.
        AccountCheckApiCall apiCall = owner.serviceApi.newDefaultAuthRequest();
        apiCall.run();

        ConnectionController connectionController = owner.vpnService.connectionHelper;
        switch (apiCall.result) {
            case RESULT_OK:
                connectionController.onLogonSuccess();
                VpnBusinessThread host = connectionController.host;
                host.connector.saveAccountInfo(apiCall.getAccount());
                break;
            case RESULT_ERROR:
                connectionController.host.statusMessage = apiCall.errorMessage;
                ConnectionLogger.logLogonFailure(connectionController.host.statusMessage);
                connectionController.settings.setSessionValid(false);
                // The user sees the localized login error, while statusMessage keeps the server's
                // own text.
                connectionController.broadcastMessage(connectionController.host.getResourceString(R.string.app_login_error_message));
                break;
            case RESULT_ACCOUNT_UNCONFIRMED:
                connectionController.host.statusMessage = apiCall.errorMessage;
                connectionController.broadcastAccountUnconfirmed();
                // Returns early, so neither the status clear nor the reset broadcast happens for
                // an unconfirmed account.
                return;
            case RESULT_ERROR_CREDENTIALS:
                connectionController.host.statusMessage = apiCall.errorMessage;
                ConnectionLogger.logLogonFailure(connectionController.host.statusMessage);
                connectionController.settings.setSessionValid(false);
                // The password is cleared only on a credentials error, not on a general error.
                connectionController.settings.clearPassword();
                connectionController.broadcastMessage(connectionController.host.statusMessage);
                break;
            default:
                break;
        }
        connectionController.setStatusMessage(false, null);

        // The reset broadcast follows the status clear.
        connectionController.broadcastReset();
    }
}
