/*
 * Shows a connecting status, checks the account through fetchAccount and saves any returned
 * profile via the host's connector, then clears the status message.
 */
package com.rallerex.vyprvpn.app.service.account2;

import com.rallerex.vyprvpn.app.service.account.UserProfile;
import com.rallerex.vyprvpn.app.service.api.AccountCheckApiCall;
import com.rallerex.vyprvpn.app.service.api.ResultCode;
import com.rallerex.vyprvpn.beta.R;

final class ConnectTask implements Runnable {
    final AccountManager owner;

    ConnectTask(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.vpnService.connectionHelper.setStatusMessage(true, owner.vpnService.getResourceString(R.string.btn_connecting_label));

        AccountCheckApiCall accountCall = owner.fetchAccount();
        ConnectionController controller = owner.vpnService.connectionHelper;
        if (accountCall.result.equals(ResultCode.RESULT_OK)) {
            UserProfile account = accountCall.getAccount();
            if (account != null) {
                controller.host.connector.saveAccountInfo(account);
            }
        }
        // Also reached after a failed check, so the connecting label is cleared in that case as
        // well.
        controller.setStatusMessage(false, null);
    }
}
