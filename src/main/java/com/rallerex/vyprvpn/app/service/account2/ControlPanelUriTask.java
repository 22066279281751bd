/*
 * Requests the control-panel link and broadcasts webPanelUriResponse on both outcomes, carrying
 * the link on success and a null extra on failure. On failure it also sets the host status message
 * and sends an acknowledge message with the same error string.
 */
package com.rallerex.vyprvpn.app.service.account2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.service.api.ResultCode;
import com.rallerex.vyprvpn.app.service.api.WebPanelUriApiCall;
import com.rallerex.vyprvpn.beta.R;

final class ControlPanelUriTask implements Runnable {
    final AccountManager owner;

    ControlPanelUriTask(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WebPanelUriApiCall apiCall = owner.serviceApi.newWebPanelUriRequest("control_panel");
        apiCall.run();
        ConnectionController connectionController = owner.vpnService.connectionHelper;

        String message = null;
        if (apiCall.result == ResultCode.RESULT_OK) {
            message = apiCall.uri;
        }
        else {
            connectionController.host.statusMessage = connectionController.host.context.getString(R.string.web_panel_uri_error);
            connectionController.broadcastAcknowledgeMessage(connectionController.host.context.getString(R.string.web_panel_uri_error));
        }
        Intent msg = new Intent(MessageTypes.webPanelUriResponse);
        // Receivers must read the extra under this exact key as spelled here; a null value means
        // the request failed.
        msg.putExtra("AgrumentMessage", message);
        LocalBroadcastManager.getInstance(connectionController.host.context).sendBroadcast(msg);
    }
}
