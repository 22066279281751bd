/*
 * Receives the control panel URI answer for the account lock dialog, reading the URL from the
 * "AgrumentMessage" extra. It first cancels the dialog's pending progressRunnable, which the
 * dialog's handler and showProgress share with this receiver, and then hides the progress. With a
 * URL it opens the account control panel page and closes the dialog. Without one it leaves the
 * dialog open and shows a long toast.
 */
package com.rallerex.vyprvpn.app.frontend.ui.b.accountlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.beta.R;

/**
 * Handles webPanelUriResponse. It ends the progress state, then either opens the returned URL or
 * shows a toast.
 */
final class WebPanelUriReceiver extends BroadcastReceiver {
    final AccountLockDialog dialog;

    WebPanelUriReceiver(AccountLockDialog dialog) {
        this.dialog = dialog;
    }

    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as null, which takes the error branch below.
        String url = intent.getStringExtra("AgrumentMessage");

        // handler stays null until showProgress(true) has run. The delayed show is cancelled first
        // so it cannot reveal the bar after showProgress(false) has hidden it.
        if (this.dialog.handler != null) {
            this.dialog.handler.removeCallbacks(this.dialog.progressRunnable);

        }

        this.dialog.showProgress(false);

        if (url != null) {

            //setting values for web page to open
            String webSectionType = "account-web-control-panel";
            String showValue = "settings";


            // The page opens at the account control panel's settings section, and then this dialog
            // closes.
            this.dialog.openWebsite(url, webSectionType, showValue);

            //shutdown current dialog
            this.dialog.dismiss();
        } else {
            // Either the business thread's own status text or a fixed string resource, picked by
            // comparing that status against the no-network text.
            String uriRequestErrorMsg;

            // With no URL, the no-network status text is shown as it is. Any other status falls
            // back to the generic URI error.
            if (VpnApplication.getInstance().vpnBusinessThread.statusMessage
                    .equals(dialog.getString(R.string.vpn_err_no_network))) {
                uriRequestErrorMsg = VpnApplication.getInstance().vpnBusinessThread
                        .statusMessage;
            } else {
                uriRequestErrorMsg = dialog
                        .getString(R.string.settings_account_uri_request_error);
            }
            // The toast uses the dialog's activity as its context. The dialog is not dismissed in
            // this branch.
            Toast.makeText(dialog.getActivity(), uriRequestErrorMsg,
                    Toast.LENGTH_LONG).show();
        }
    }
}
