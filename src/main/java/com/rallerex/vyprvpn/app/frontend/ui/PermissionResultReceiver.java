/*
 * Starts the VPN permission screen carried inside a broadcast, so that
 * VyprActivity.onActivityResult can post the granted or denied event when it returns.
 */
package com.rallerex.vyprvpn.app.frontend.ui;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.frontend.ui.dialogs.MessageDialogFragment;
import com.rallerex.vyprvpn.beta.R;

final class PermissionResultReceiver extends BroadcastReceiver {
  
  final VyprActivity activity;

  PermissionResultReceiver(VyprActivity theActivity)  {
    activity = theActivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {

    Intent permissionIntent = intent.getParcelableExtra("ArgumentPermissionIntent");

    // Broadcasts without the "ArgumentPermissionIntent" extra do nothing.
    if (permissionIntent != null) {
      // Request code 11 must match the code VyprActivity.onActivityResult checks, or the result
      // falls through to the default handler.
      try {
        // 11 is the request code of the VPN permission activity
        activity.startActivityForResult(
                permissionIntent, 11);
      } catch (ActivityNotFoundException e) {
        // Raised when no activity can handle the intent; the user sees a VPN not supported message
        // instead.
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                activity.getResources().getString(R.string.vpn_is_not_supported));
        dialog.show(activity.getSupportFragmentManager(), "VyprSimpleAlert");
      }
    }
  }
}
