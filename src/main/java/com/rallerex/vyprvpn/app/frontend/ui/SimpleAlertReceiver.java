/*
 * Shows the message carried in an acknowledgement broadcast as a dialog on the owning
 * VyprActivity.
 */
package com.rallerex.vyprvpn.app.frontend.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.frontend.ui.dialogs.MessageDialogFragment;

final class SimpleAlertReceiver extends BroadcastReceiver {

  final VyprActivity activity;

  SimpleAlertReceiver(VyprActivity theActivity) {
    activity = theActivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String alertString = intent.getStringExtra("CmdAsknowledgeMessage");
    MessageDialogFragment dialog = MessageDialogFragment.newInstance(alertString);
    // Uses the same "VyprSimpleAlert" tag as the VPN error and permission failure dialogs.
    dialog.show(activity.getSupportFragmentManager(), "VyprSimpleAlert");
  }
}
