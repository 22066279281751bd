package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Send registration events to 3rd-party analytics service */
final class RegistrationTrackingReceiver extends BroadcastReceiver {

    final CreateAccountOrLoginActivity activity;

    RegistrationTrackingReceiver(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The username comes from stored settings, not from the intent. A missing "AccountId"
        // extra yields null.
        String user = CreateAccountOrLoginActivity.settings.getUsername();
        String accountId = intent.getStringExtra("AccountId");
        com.mobileapptracker.j tracker = com.mobileapptracker.j.a();
        tracker.c(user);
        tracker.d(accountId);
        tracker.a(new com.mobileapptracker.b_2("registration"));
        // Runs after the tracker calls, matching ActivityRefreshReceiver's handling of a created
        // account.
        activity.handleAccountCreated();
    }
}
