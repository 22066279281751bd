/*
 * Text watcher on the username input that has the login screen re-check its login button after
 * each change.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Only onTextChanged acts. The login button state is checked on every edit, including deletions
 * and pastes.
 */
final class UsernameTextWatcher implements TextWatcher {

    final CreateAccountOrLoginActivity activity;

    UsernameTextWatcher(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // no-op
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // no-op
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // By this callback the text is already changed, so updateLoginButtonState sees the new
        // value; the change details passed in are not used.
        activity.updateLoginButtonState();
    }
}
