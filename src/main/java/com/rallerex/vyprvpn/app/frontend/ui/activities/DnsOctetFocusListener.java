package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.view.View;
import android.widget.EditText;

/** Listens for octet focus changes, moves the cursor to the end when gained and stores values when focus is lost. */
final class DnsOctetFocusListener implements View.OnFocusChangeListener {
    final DNSActivity activity;
    final int octetIndex;

    DnsOctetFocusListener(DNSActivity dNSActivity, int integer) {
        this.activity = dNSActivity;
        this.octetIndex = integer;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // On focus loss, index 0 updates the first alternative DNS and any other index the second.
        // Then the same access$2400 call as in the text watcher runs.
        if (!hasFocus) {
            if (this.octetIndex == 0) {
                DNSActivity.access$3200().updateAlternativeDns1();
            } else {
                DNSActivity.access$3300().updateAlternativeDns2();
            }
            String[] octet = DNSActivity.access$2500(this.octetIndex);
            DNSActivity.access$2400(this.activity, this.octetIndex, octet[0], octet[1]);
        } else {
            // On focus gain the cursor goes after the last character, so typing appends.
            EditText input = (EditText) v;
            input.setSelection(input.getText().length());
        }
    }
}
