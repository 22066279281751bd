/*
 * Runnable that builds a contact request from the owner's service API and runs it on the calling
 * thread. It then reports the outcome as a local feedbackSendingResult broadcast on the connection
 * controller host's context.
 */
package com.rallerex.vyprvpn.app.service.account2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.rallerex.vyprvpn.app.common.ContactMessage;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.service.api.ContactRequest;
import com.rallerex.vyprvpn.app.service.api.ResultCode;

/**
 * Sends a contact request for the message and broadcasts feedbackSendingResult. Its
 * "AgrumentSuccess" is true only for RESULT_OK.
 */
final class SendContactTask implements Runnable {
    final AccountManager owner;
    final ContactMessage contact;

    SendContactTask(AccountManager owner, ContactMessage contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void run() {
        ContactRequest request = owner.serviceApi.newContactRequest(contact);
        // The request runs synchronously here, so its result field is read only after it has
        // finished.
        request.run();
        ResultCode result = request.result;
        ConnectionController controller = owner.vpnService.connectionHelper;
        // Any other result counts as failure, including a null one if the request set none.
        boolean success = (result == ResultCode.RESULT_OK);
        Intent msg = new Intent(MessageTypes.feedbackSendingResult);
        msg.putExtra("AgrumentSuccess", success);
        // The broadcast goes out through LocalBroadcastManager, so only receivers in this process
        // get it.
        LocalBroadcastManager.getInstance(controller.host.context).sendBroadcast(msg);
    }
}
