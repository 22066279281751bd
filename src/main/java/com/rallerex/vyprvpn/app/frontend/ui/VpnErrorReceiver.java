/*
 * Shows a fixed error dialog on the owning VyprActivity when creating the VPN virtual interface
 * fails.
 */
package com.rallerex.vyprvpn.app.frontend.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.frontend.ui.dialogs.MessageDialogFragment;
import com.rallerex.vyprvpn.beta.R;

final class VpnErrorReceiver extends BroadcastReceiver {

  final VyprActivity activity;

  VpnErrorReceiver(VyprActivity theActivity) {
    super();
    activity = theActivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Title and message come only from string resources; nothing in the broadcast intent changes
    // the dialog.
    String errorTitle = activity.getString(R.string.lollipop_vpn_error_header);
    String errorMessage = activity.getString(R.string.lollipop_vpn_error_info);

    MessageDialogFragment dialog = MessageDialogFragment.newInstance(
            errorTitle, errorMessage);

    // Shares the "VyprSimpleAlert" tag with the other simple alert dialogs.
    dialog.show(activity.getSupportFragmentManager(), "VyprSimpleAlert");
  }
}
