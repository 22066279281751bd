/*
 * Receiver that turns a broadcast's message extra into a toast on the login activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AcknowledgeMessageReceiver extends BroadcastReceiver {

    final CreateAccountOrLoginActivity activity;

    AcknowledgeMessageReceiver(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the same "CmdAsknowledgeMessage" key that SimpleAlertReceiver reads. If the extra
        // is absent, getStringExtra returns null and that null goes to showToast.
        String messageToAcknowledge = intent.getStringExtra("CmdAsknowledgeMessage");
        activity.showToast(messageToAcknowledge);
    }
}
