/*
 * On failure it sets the host status message to the localized request error and still broadcasts,
 * with a null link.
 */
package com.rallerex.vyprvpn.app.service.account2;

import com.rallerex.vyprvpn.app.service.api.ResultCode;
import com.rallerex.vyprvpn.app.service.api.WebPanelUriApiCall;
import com.rallerex.vyprvpn.beta.R;

/**
 * Requests the upgrade link and passes it on through broadcastUpgradeUri.
 */
final class VpnUpgradeUriTask implements Runnable {
    final AccountManager owner;

    VpnUpgradeUriTask(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WebPanelUriApiCall apiCall = owner.serviceApi.newWebPanelUriRequest("vpn_upgrade");
        apiCall.run();
        ConnectionController connectionController = owner.vpnService.connectionHelper;

        String resultString = null;
        if (apiCall.result == ResultCode.RESULT_OK) {
            resultString = apiCall.uri;
        }
        else {
            connectionController.host.statusMessage = connectionController.host.getResourceString(R.string.settings_account_uri_request_error);
        }

        // Sent on both outcomes; a null argument means the request failed.
        connectionController.broadcastUpgradeUri(resultString);
    }
}
