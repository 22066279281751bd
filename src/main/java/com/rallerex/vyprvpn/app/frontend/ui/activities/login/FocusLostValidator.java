/*
 * Focus listener that re-evaluates the login button's state when an attached field loses focus.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.view.View;

final class FocusLostValidator implements View.OnFocusChangeListener {

    final CreateAccountOrLoginActivity activity;

    FocusLostValidator(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus changes nothing; only leaving a field triggers the check.
        if (!hasFocus) {
            activity.updateLoginButtonState();
        }
    }
}
