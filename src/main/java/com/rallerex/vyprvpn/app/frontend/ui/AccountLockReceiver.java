/*
 * Shows an account lock dialog on the owning VyprActivity when a lock broadcast arrives, passing
 * on the cause carried in the intent.
 */
package com.rallerex.vyprvpn.app.frontend.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.rallerex.vyprvpn.app.common.SupportRequestType;
import com.rallerex.vyprvpn.app.frontend.ui.b.accountlock.AccountLockDialog;

final class AccountLockReceiver extends BroadcastReceiver {

  final VyprActivity activity;

  AccountLockReceiver(VyprActivity theActivity) {
    activity = theActivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // The cast expects the "LockError" extra to hold a SupportRequestType; an absent extra yields
    // null, which is handed to the dialog as is.
    SupportRequestType errorCause = (SupportRequestType) intent.getSerializableExtra(
            "LockError");

    DialogFragment dialog = AccountLockDialog.newInstance(errorCause);
    dialog.show(activity.getSupportFragmentManager(), "AccountLockDialog");
  }
}
