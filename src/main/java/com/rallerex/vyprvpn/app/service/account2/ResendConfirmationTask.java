/*
 * Asks the API to resend the account confirmation email and forwards the outcome through
 * broadcastConfirmationResult. Error and already-confirmed results first set the host status
 * message to the matching localized string; any other result broadcasts nothing.
 */
package com.rallerex.vyprvpn.app.service.account2;

import com.rallerex.vyprvpn.app.service.api.ConfirmationEmailApiCall;
import com.rallerex.vyprvpn.app.service.api.ResultCode;
import com.rallerex.vyprvpn.beta.R;

final class ResendConfirmationTask implements Runnable {
    final AccountManager owner;

    ResendConfirmationTask(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ConfirmationEmailApiCall apiCall = owner.serviceApi.newConfirmationEmailRequest();
        apiCall.run();
        ConnectionController controller = owner.vpnService.connectionHelper;
        switch (apiCall.result)
        {
            case RESULT_OK:
                // Success leaves statusMessage as it was.
                controller.broadcastConfirmationResult(ResultCode.RESULT_OK);
                break;
            case RESULT_ERROR:
                controller.host.statusMessage = controller.host.getResourceString(R.string.createaccount_error_resending_confirmation);
                controller.broadcastConfirmationResult(ResultCode.RESULT_ERROR);
                break;
            case RESULT_ACCOUNT_ALREADY_CONFIRMED:
                controller.host.statusMessage = controller.host.getResourceString(R.string.createaccount_acct_already_confirmed);
                controller.broadcastConfirmationResult(ResultCode.RESULT_ACCOUNT_ALREADY_CONFIRMED);
                break;
            default:
                break;
        }
    }
}
