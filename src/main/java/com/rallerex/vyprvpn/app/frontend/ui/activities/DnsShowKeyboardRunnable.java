/*
 * Opens the soft keyboard for the first octet field of the DNS screen when run.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class DnsShowKeyboardRunnable implements Runnable {
    final DNSActivity activity;

    DnsShowKeyboardRunnable(DNSActivity activity) {
        this.activity = activity;
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly, instead of closing when the
     * user leaves the field.
     */
    @Override
    public final void run() {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput((View) DNSActivity.octetFields.get(0), InputMethodManager.SHOW_FORCED);
    }
}
