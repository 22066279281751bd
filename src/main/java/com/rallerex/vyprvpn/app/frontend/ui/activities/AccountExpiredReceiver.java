/*
 * Shows the non-recurring account-expired dialog on the main activity each time its broadcast
 * arrives; the intent is not read.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.frontend.ui.dialogs.NonRecurringAccountExpiredDialogFragment;

final class AccountExpiredReceiver extends BroadcastReceiver {
    final ActivityMain activity;

    AccountExpiredReceiver(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Each broadcast builds a new fragment, so two broadcasts add two dialogs under the same
        // tag.
        NonRecurringAccountExpiredDialogFragment.newInstance()
                .show(this.activity.getSupportFragmentManager(), "NonRecurringAccountExpiredDialog");
    }
}
