/*
 * Text watcher that, on each edit, re-checks the login button's state and then refreshes the
 * password toggle.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.text.Editable;
import android.text.TextWatcher;

final class ValidationTextWatcher implements TextWatcher {

    final CreateAccountOrLoginActivity activity;

    ValidationTextWatcher(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // onTextChanged always runs before this, so the button is checked before the toggle
        // updates.
        activity.updatePasswordToggle();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // no-op
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Runs on every text change, so the button state follows the field as the user types and
        // not only when focus is lost, as in FocusLostValidator.
        activity.updateLoginButtonState();
    }
}
