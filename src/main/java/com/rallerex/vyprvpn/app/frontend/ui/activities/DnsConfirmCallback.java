package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.DnsMode;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprAlertCallbackListener;

/**
 * Callback for the dialog shown from the DNS screen. The negative choice switches back
 * to VyprDNS, hides the keyboard and closes the screen; the positive choice does nothing.
 */
final class DnsConfirmCallback implements VyprAlertCallbackListener {
    final DNSActivity activity;

    DnsConfirmCallback(DNSActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositive() {}

    @Override
    public final void onNegative() {
        // The mode is stored before finish, so the screen closes with VYPRDNS saved.
        // secondaryOctet1 only supplies the window token for hiding the keyboard.
        VpnApplication.getInstance().appSettings.setDnsType(DnsMode.VYPRDNS);
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(DNSActivity.secondaryOctet1.getWindowToken(), 0);
        this.activity.finish();
    }

}
