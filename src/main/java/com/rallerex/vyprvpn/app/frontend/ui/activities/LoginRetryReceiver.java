/*
 * Replaces any open dialog on the main activity with the login error dialog when its broadcast
 * arrives.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.frontend.ui.dialogs.LoginErrorDialogFragment;

final class LoginRetryReceiver extends BroadcastReceiver {
    final ActivityMain activity;

    LoginRetryReceiver(ActivityMain main) {
        this.activity =  main;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The old dialog is dismissed and its field cleared before the new fragment is shown, so
        // the main activity holds no stale dialog.
        if (null != this.activity.dialog) {
            this.activity.dialog.dismiss();
            this.activity.dialog = null;
        }
        // The login error fragment is managed by the fragment manager, not stored in the dialog
        // field.
        LoginErrorDialogFragment.newInstance().show(this.activity.getSupportFragmentManager(), "LoginTryAgainDialog");
    }
}
