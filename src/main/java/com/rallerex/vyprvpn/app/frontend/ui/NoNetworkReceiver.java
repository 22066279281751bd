/*
 * Tells the user with a short toast that no network is available when the matching broadcast
 * arrives.
 */
package com.rallerex.vyprvpn.app.frontend.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.rallerex.vyprvpn.beta.R;

final class NoNetworkReceiver extends BroadcastReceiver {
  
  final VyprActivity activity;

  NoNetworkReceiver(VyprActivity theActivity) {
    activity = theActivity;
  }

 @Override
  public final void onReceive(Context context, Intent intent) {
    // Both the context and the text come from the owning activity; the broadcast's context and
    // intent are not read.
    Toast.makeText(activity.getBaseContext(),
            activity.getResources().getString(R.string.vpn_err_no_network),
            Toast.LENGTH_SHORT).show();
  }
}
