package com.rallerex.vyprvpn.app.frontend.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns every connection state broadcast into a full refresh. The intent payload is never read.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
  
  final NetworkAwareFragment fragment;

  NetworkChangeReceiver(NetworkAwareFragment theFragment) {
    fragment = theFragment;
  }

  /**
   * Processes events transmitted when the connection state changes.
   *
   * @param context The application context.
   * @param intent The object containing information about the event.
   */
  @Override
  public final void onReceive(Context context, Intent intent) {
    fragment.refreshNetworkState();
  }
}
