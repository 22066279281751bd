package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.view.View;

/**
 * Sends the password show/hide click to the activity. The clicked view is not used.
 */
final class CreateAccountClickListener implements View.OnClickListener {

    final CreateAccountOrLoginActivity activity;

    CreateAccountClickListener(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePasswordVisibility();
    }
}
