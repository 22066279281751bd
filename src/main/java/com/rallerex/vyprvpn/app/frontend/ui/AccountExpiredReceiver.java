/*
 * Turns an account expiry broadcast into the matching account dialog on the owning VyprActivity.
 */
package com.rallerex.vyprvpn.app.frontend.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccountExpiredReceiver extends BroadcastReceiver {
  
  final VyprActivity activity;

  AccountExpiredReceiver(VyprActivity theActivity) {
    activity = theActivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // A missing flag defaults to false, which shows the expiring warning instead of the expired
    // dialog.
    boolean isAccountExpired = intent.getBooleanExtra("UbaAccountExpiredFlag", false);
    activity.showAccountDialog(isAccountExpired);
  }
}
