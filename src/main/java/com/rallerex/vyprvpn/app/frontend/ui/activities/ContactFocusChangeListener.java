/*
 * When the watched view loses focus, validates the ticket ID on the contact screen and then hides
 * the soft keyboard.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ContactFocusChangeListener implements View.OnFocusChangeListener {
    final BaseContactActivity activity;

    ContactFocusChangeListener(BaseContactActivity baseContact) {
        this.activity = baseContact;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus does nothing, so the check runs only when focus leaves.
        if (hasFocus) {
            return;
        }
        // The ticket ID is checked before the keyboard closes, using the window token of the
        // ticketId field.
        this.activity.checkTicketId();
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.activity.ticketId.getWindowToken(), 0);
    }
}
