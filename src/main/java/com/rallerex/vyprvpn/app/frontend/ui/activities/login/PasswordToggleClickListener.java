/*
 * One-method bridge from a view click to the login screen; the show/hide state lives in the
 * activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.view.View;

/**
 * Sends the password show/hide click to the activity. The clicked view is not used.
 */
final class PasswordToggleClickListener implements View.OnClickListener {

    /**
     * Set once; the listener keeps no state of its own.
     */
    final CreateAccountOrLoginActivity activity;

    PasswordToggleClickListener(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePasswordVisibility();
    }
}
