/*
 * Reports a completed registration to MobileAppTracker, then tells the activity that account
 * creation succeeded.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.VpnApplication;

/** Send registration events to 3rd-party analytics service */
final class RegistrationTrackingReceiver extends BroadcastReceiver {

    final CreateAccountOrLoginActivity activity;

    RegistrationTrackingReceiver(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The email sent to the tracker is the user stored in app settings. The id comes from the
        // intent's "AccountId" extra, which is null if that extra is absent.
        String user = VpnApplication.getInstance().appSettings.getUser();
        String accountId = intent.getStringExtra("AccountId");
        com.mobileapptracker.MobileAppTracker tracker = com.mobileapptracker.MobileAppTracker.getInstance();
        tracker.setUserEmail(user);
        tracker.setUserId(accountId);
        // One "registration" event is measured for each broadcast received.
        tracker.measureEvent(new com.mobileapptracker.MATEvent("registration"));
        // Runs after the tracker calls, matching AccountUnconfirmedReceiver's handling of a created
        // account.
        activity.onCreateAccountSuccess();
    }
}
