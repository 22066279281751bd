/*
 * Receiver that shows a broadcast's message in a simple alert dialog on the login activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.frontend.ui.dialogs.MessageDialogFragment;

final class SimpleAlertReceiver extends BroadcastReceiver {

    final CreateAccountOrLoginActivity activity;

    SimpleAlertReceiver(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the same "CmdAsknowledgeMessage" key as AcknowledgeMessageReceiver but shows a
        // dialog tagged "VyprSimpleAlert" instead of a toast. A missing extra yields null.
        String message = intent.getStringExtra("CmdAsknowledgeMessage");
        MessageDialogFragment.newInstance(message)
                .show(activity.getSupportFragmentManager(), "VyprSimpleAlert");
    }
}
