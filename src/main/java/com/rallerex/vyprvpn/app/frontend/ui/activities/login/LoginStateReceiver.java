/*
 * Receiver that forwards any login-state broadcast to the activity's onLoginResult.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginStateReceiver extends BroadcastReceiver {

    final CreateAccountOrLoginActivity activity;

    LoginStateReceiver(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The activity decides the outcome itself, because nothing from the intent is passed on.
        activity.onLoginResult();
    }

}
