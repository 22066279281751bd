/*
 * Refreshes the account in the background. An OK result that carries a profile marks logon
 * success, saves the profile through the owner and broadcasts account confirmation; a failure or a
 * missing profile does nothing.
 */
package com.rallerex.vyprvpn.app.service.account2;

import com.rallerex.vyprvpn.app.service.account.UserProfile;
import com.rallerex.vyprvpn.app.service.api.AccountCheckApiCall;
import com.rallerex.vyprvpn.app.service.api.ResultCode;

public final class AccountRefreshTask implements Runnable {
    final AccountManager owner;

    public AccountRefreshTask(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AccountCheckApiCall apiCall = owner.fetchAccount();
        if (apiCall.result.equals(ResultCode.RESULT_OK)) {
            UserProfile account = apiCall.getAccount();
            if (account != null) {
                ConnectionController controller = owner.vpnService.connectionHelper;
                // Logon success is recorded before the profile is saved and before the
                // confirmation broadcast.
                controller.onLogonSuccess();
                owner.saveAccountInfo(account);
                owner.vpnService.connectionHelper.broadcastAccountConfirmed();
            }
        }
    }
}
