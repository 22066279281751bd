/*
 * Runs on the fast-network executor from AccountManager.fetchAccountInBackground and reports both
 * outcomes through local broadcasts on the service context.
 */
package com.rallerex.vyprvpn.app.service.account2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.service.api.AccountCheckApiCall;
import com.rallerex.vyprvpn.app.service.api.ResultCode;

/**
 * Fetches the account, saves it and tells the settings page (updateBusy). Any non-OK result
 * broadcasts error403, not only an actual 403.
 */
final class FetchAccountTask implements Runnable {
    final AccountManager owner;

    FetchAccountTask(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AccountCheckApiCall apiCall = owner.fetchAccount();

        if (apiCall.result.equals(ResultCode.RESULT_OK)) {
            // The profile is saved before updateBusy is sent, so receivers read the new settings.
            owner.saveAccountInfo(apiCall.getAccount());
            LocalBroadcastManager.getInstance(owner.vpnService.context).sendBroadcast(new Intent(MessageTypes.updateBusy));
        } else {
            Intent msg = new Intent(MessageTypes.error403);
            LocalBroadcastManager.getInstance(owner.vpnService.context).sendBroadcast(msg);
        }
    }
}
