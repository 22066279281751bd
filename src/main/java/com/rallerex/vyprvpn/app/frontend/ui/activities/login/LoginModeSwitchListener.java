/*
 * Click handler that switches the login screen between its two modes by writing the activity's
 * loginMode flag directly.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.view.View;

final class LoginModeSwitchListener implements View.OnClickListener {

    /**
     * The activity whose loginMode this listener flips.
     */
    final CreateAccountOrLoginActivity activity;

    LoginModeSwitchListener(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Flips between the two modes, then redraws the views from the new flag value.
        activity.loginMode = !activity.loginMode;
        activity.updateModeViews();
    }
}
