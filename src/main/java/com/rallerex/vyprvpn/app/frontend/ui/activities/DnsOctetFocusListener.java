package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.view.View;
import android.widget.EditText;

/** Listens for octet focus changes, moves the cursor to the end when gained and stores values when focus is lost. */
final class DnsOctetFocusListener implements View.OnFocusChangeListener {
    final DNSActivity activity;
    final int addressIndex;

    DnsOctetFocusListener(DNSActivity activity, int addressIndex) {
        this.activity = activity;
        this.addressIndex = addressIndex;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // On focus loss the same save as in the text watcher runs.
        if (!hasFocus) {
            String[] octet = DNSActivity.joinOctets(this.addressIndex);
            this.activity.saveDns(this.addressIndex, octet[0], octet[1]);
        } else {
            // On focus gain the cursor goes after the last character, so typing appends.
            EditText input = (EditText) v;
            input.setSelection(input.getText().length());
        }
    }
}
