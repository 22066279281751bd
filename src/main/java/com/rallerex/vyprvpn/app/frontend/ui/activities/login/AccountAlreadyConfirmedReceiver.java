/*
 * Broadcast receiver that answers any intent it gets by showing the account-confirmed dialog on
 * the login activity. It ignores the intent's contents.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.frontend.ui.dialogs.AccountConfirmedDialog;

final class AccountAlreadyConfirmedReceiver extends BroadcastReceiver {

    final CreateAccountOrLoginActivity activity;

    AccountAlreadyConfirmedReceiver(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast creates and shows a new dialog instance under this tag.
        AccountConfirmedDialog.newInstance()
                .show(activity.getSupportFragmentManager(), "accountAlreadyConfirmedDialog");
    }
}
