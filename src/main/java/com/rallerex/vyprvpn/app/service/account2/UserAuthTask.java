/*
 * Checks a given username and password with the auth API without saving any account data. Success
 * broadcasts userAuthSuccess with the password as an extra; failure calls broadcastAuthFailure.
 */
package com.rallerex.vyprvpn.app.service.account2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.api.AccountCheckApiCall;
import com.rallerex.vyprvpn.app.service.api.ResultCode;

public final class UserAuthTask implements Runnable {
    final AccountManager owner;
    final String username;
    final String password;

    public UserAuthTask(AccountManager owner, String username, String password) {
        this.owner = owner;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        AccountCheckApiCall apiCall = owner.serviceApi.newAuthRequest(username, password);
        apiCall.run();
        // Any non-OK result, including an unconfirmed account, counts as an auth failure.
        if (apiCall.result == ResultCode.RESULT_OK) {
            AppLog.debug("User Auth", "user auth success");
            ConnectionController connectionController = owner.vpnService.connectionHelper;
            Intent msg = new Intent(MessageTypes.userAuthSuccess);
            // Only the password travels in the broadcast, not the username.
            msg.putExtra(MessageTypes.userAuthArgPassword, password);
            LocalBroadcastManager.getInstance(connectionController.host.context).sendBroadcast(msg);
        } else {
            AppLog.debug("User Auth", "user auth failure");
            owner.vpnService.connectionHelper.broadcastAuthFailure();
        }
    }
}
