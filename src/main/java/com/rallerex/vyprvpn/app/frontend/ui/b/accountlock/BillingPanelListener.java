/*
 * Click handler that puts the account lock dialog into its progress state and then asks the
 * connection controller for the control panel URI. The answer arrives later as a broadcast, not as
 * a return value of this call.
 */
package com.rallerex.vyprvpn.app.frontend.ui.b.accountlock;

import android.view.View;

import com.rallerex.vyprvpn.app.VpnApplication;

/**
 * Attached to the action button for UPDATE_BILLING. It starts the delayed progress, and
 * WebPanelUriReceiver ends that progress when the response arrives.
 */
final class BillingPanelListener implements View.OnClickListener {
    final AccountLockDialog dialog;

    BillingPanelListener(AccountLockDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.showProgress(true);
        VpnApplication.getInstance().vpnBusinessThread.connectionHelper.requestControlPanelUri();
    }
}
