package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Helper class to listen for changes in octet fields and verify they have legal values.
 * A value outside 0..255 is replaced by the value the field had before the change. */
final class DnsOctetTextWatcher implements TextWatcher {
    final DNSActivity activity;
    final int addressIndex;
    final EditText octetField;

    DnsOctetTextWatcher(DNSActivity activity, int addressIndex, EditText editText) {
        this.activity = activity;
        this.addressIndex = addressIndex;
       this.octetField = editText;
    }
    @Override
    public final void afterTextChanged(Editable s) {
        Integer currentValue;
        if (!s.toString().isEmpty()) {
            currentValue = Integer.valueOf(s.toString());
            // Out-of-range text is replaced by the value saved in beforeTextChanged. For example,
            // typing 7 after 25 gives 257, which becomes 25 again. That replace runs this watcher
            // again with the legal value, and the early return stops a second update.
            if (currentValue > 255 || currentValue < 0) {
                s.replace(0, s.length(), String.valueOf(DNSActivity.previousOctetValue));
                return;
            }
        }
        // Empty text skips the range check and still reaches the update.
        String[] octet = DNSActivity.joinOctets(this.addressIndex);
        this.activity.saveDns(this.addressIndex, octet[0], octet[1]);
    }
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        String text = s.toString();
        // previousOctetValue is static and shared by every octet field. Empty text counts as 0.
        if (!text.isEmpty()) {
            DNSActivity.previousOctetValue = Integer.valueOf(s.toString());
        } else {
            DNSActivity.previousOctetValue = 0;
        }
    }
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // before 1 with count 0 is a single deleted character, and a deletion never moves on.
        // Otherwise focus moves on when no more digits fit: two digits above 25, since 26 plus any
        // digit exceeds 255, or three digits.
        if (before != 1 || count != 0) {
            if ((s.length() == 2 && Integer.valueOf(s.toString()) > 25) || s.length() == 3) {
                DNSActivity.focusNextField(this.octetField);
            }
        }
    }
}
