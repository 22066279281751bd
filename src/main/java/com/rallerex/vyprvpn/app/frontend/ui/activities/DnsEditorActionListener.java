package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/** Handles the editor action of an octet field. */
final class DnsEditorActionListener implements TextView.OnEditorActionListener {
    final DNSActivity activity;

    DnsEditorActionListener(DNSActivity activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the action unconsumed, so the default editor action handling
        // still runs after focusNextField.
        DNSActivity.focusNextField((EditText) v);
        return false;
    }
}
