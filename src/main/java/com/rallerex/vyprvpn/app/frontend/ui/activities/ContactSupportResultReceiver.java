/*
 * Handles the result broadcast of a contact support request: clears the loading state, closes the
 * soft keyboard, then finishes the screen on success or shows an error toast.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.rallerex.vyprvpn.beta.R;

final class ContactSupportResultReceiver extends BroadcastReceiver {
    final ContactSupportActivity activity;

    ContactSupportResultReceiver(ContactSupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.setLoading(false);

        // The keyboard is hidden first so that it is closed whether the screen then finishes or
        // stays open with the toast.
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.activity.messageBody.getWindowToken(), 0);
        // Both fields' tokens are passed so the keyboard closes whichever field held it.
        imm.hideSoftInputFromWindow(this.activity.emailAddress.getWindowToken(), 0);

        // Only a success extra that is present and true finishes the screen; anything else keeps
        // the form with its text and shows the error.
        if (intent.hasExtra("AgrumentSuccess") && intent.getBooleanExtra("AgrumentSuccess", false)) {
            this.activity.finish();
        } else {
            Toast.makeText(this.activity, R.string.contact_support_error, Toast.LENGTH_SHORT).show();
        }
    }

}
