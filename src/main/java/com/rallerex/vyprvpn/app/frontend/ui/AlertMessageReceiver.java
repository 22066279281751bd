/*
 * Relays acknowledgement messages from broadcasts to the owning VyprActivity, which shows them as
 * long toasts.
 */
package com.rallerex.vyprvpn.app.frontend.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlertMessageReceiver extends BroadcastReceiver {

  final VyprActivity activity;

  AlertMessageReceiver(VyprActivity theActivity) {
    activity = theActivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Taken from the "CmdAsknowledgeMessage" extra, and null when the extra is absent.
    String alertString = intent.getStringExtra("CmdAsknowledgeMessage");
    activity.showToast(alertString);
  }

}
