/*
 * Runs the create-account request and turns its result into broadcasts. If the account already
 * exists, a default auth check follows: OK logs on, saves the profile and broadcasts
 * accountAlreadyConfirmed; unconfirmed broadcasts that state; any other result shows the
 * already-exists message. Otherwise OK stores the new account id and broadcasts accountCreated
 * with it, RESULT_ERROR broadcasts the unknown-server-error string, and other results send
 * nothing.
 */
package com.rallerex.vyprvpn.app.service.account2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.api.AccountCheckApiCall;
import com.rallerex.vyprvpn.app.service.api.CreateAccountRequest;
import com.rallerex.vyprvpn.beta.R;

public final class CreateAccountTask implements Runnable
{
    final AccountManager accountManager;

    public CreateAccountTask(AccountManager accountManager)
    {
        this.accountManager = accountManager;
    }

    @Override
    public void run()
    {
        CreateAccountRequest request = accountManager.serviceApi.newCreateAccountRequest();
        request.run();

        switch(request.result)
        {
            // An existing account is not reported straight away; the default auth check result
            // decides which of three messages follows.
            case RESULT_ACCOUNT_ALREADY_EXISTS:
            {
                AccountCheckApiCall apiCall = accountManager.fetchAccount();
                ConnectionController connectionController = accountManager.vpnService.connectionHelper;
                switch (apiCall.result)
                {
                    case RESULT_OK:
                    {
                        AppLog.debug("Create Account Call", "Account Already Created and Confirmed");
                        connectionController.onLogonSuccess();
                        connectionController.host.connector.saveAccountInfo(apiCall.getAccount());
                        // The status message is cleared before accountAlreadyConfirmed goes out.
                        connectionController.setStatusMessage(false, null);
                        Intent msg = new Intent(MessageTypes.accountAlreadyConfirmed);
                        LocalBroadcastManager.getInstance(connectionController.host.context).sendBroadcast(msg);
                        break;
                    }
                    case RESULT_ACCOUNT_UNCONFIRMED:
                        AppLog.debug("Create Account Call", "Account Unconfirmed");
                        connectionController.broadcastAccountUnconfirmed();
                        break;
                    default:
                        AppLog.debug("Create Account Call", "Account Already Exists/Default");
                        // The text is kept in statusMessage as well as broadcast, so later readers
                        // of host.statusMessage see the same message.
                        connectionController.host.statusMessage = connectionController.host.getResourceString(R.string.createaccount_acct_already_exists);
                        connectionController.broadcastMessage(connectionController.host.getResourceString(R.string.createaccount_acct_already_exists));
                        break;
                }
                break;
            }
            default:
            {
                // The inner switch re-reads request.result; RESULT_ACCOUNT_ALREADY_EXISTS is
                // handled above and cannot arrive here.
                ConnectionController connectionController = accountManager.vpnService.connectionHelper;
                switch (request.result)
                {
                    case RESULT_OK:
                    {
                        // The user id is saved before the broadcast, so receivers of
                        // accountCreated can read it from settings.
                        connectionController.settings.setUserId(request.getAccountResponse().accountId);
                        String accountId = request.getAccountResponse().accountId;
                        Intent msg = new Intent(MessageTypes.accountCreated);
                        msg.putExtra("AccountId", accountId);
                        LocalBroadcastManager.getInstance(connectionController.host.context).sendBroadcast(msg);
                        break;
                    }
                    case RESULT_ERROR:
                        connectionController.broadcastMessage(connectionController.host.getResourceString(R.string.createaccount_unknown_server_error));
                        break;
                    // Any other result sends no broadcast, so the UI is not told.
                    default:
                        break;
                }
                break;
            }
        }
    }
}
