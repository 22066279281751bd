/*
 * Logs a close UI broadcast and sends the user to the device home screen.
 */
package com.rallerex.vyprvpn.app.frontend.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.common.log.AppLog;

final class CloseUiReceiver extends BroadcastReceiver {
  
  final VyprActivity activity;

  CloseUiReceiver(VyprActivity theActivity) {
    activity = theActivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    AppLog.debug("state machine ", "close UI" + this);
    // Static, so it acts on the most recently created, started or resumed VyprActivity, not on
    // this receiver's activity field.
    VyprActivity.returnToHome();
  }
}
