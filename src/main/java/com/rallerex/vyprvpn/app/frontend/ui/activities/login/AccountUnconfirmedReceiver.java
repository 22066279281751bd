/*
 * Broadcast receiver that sends the login screen straight into its account-created handling
 * whenever it fires, without reading the intent.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccountUnconfirmedReceiver extends BroadcastReceiver {

    /**
     * Set once in the constructor; onReceive uses only this reference.
     */
    final CreateAccountOrLoginActivity activity;

    AccountUnconfirmedReceiver(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Does the same account-created handling as the registration receiver, without the tracker
        // calls.
        activity.onCreateAccountSuccess();
    }
}
