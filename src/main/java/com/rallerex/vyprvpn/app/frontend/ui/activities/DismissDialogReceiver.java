/*
 * Dismisses the main activity's current dialog when its broadcast arrives.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DismissDialogReceiver extends BroadcastReceiver {
    final ActivityMain activity;

    DismissDialogReceiver(ActivityMain main) {
        this.activity = main;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // With no dialog open the broadcast is ignored. The field keeps its reference after
        // dismissal.
        if (null != this.activity.dialog) {
            this.activity.dialog.dismiss();
        }
    }

}
