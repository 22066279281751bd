/*
 * Handles a successful password check. It stores the password from the broadcast, flushes pending
 * analytics events and tells the connection controller the user is logged on. It then hides the
 * keyboard and finishes the host activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.log.AppLog;

final class AuthSuccessReceiver extends BroadcastReceiver {

  final PasswordRequestDialog fragment;

  AuthSuccessReceiver(PasswordRequestDialog fragment) {
    this.fragment = fragment;
  }

  @Override public final void onReceive(Context c, Intent i) {
    AppLog.debug("Request password dialog", "user auth success received");
    String password = i.getStringExtra(MessageTypes.userAuthArgPassword);
    VpnApplication.getInstance().appSettings.setPassword(password);
    VpnApplication.getInstance().mixPanelManager.flushEvents();
    // The user is logged on again, which runs a connect parked for want of the password.
    VpnApplication.getInstance().vpnBusinessThread.connectionHelper.onLogonSuccess();

    // The keyboard is hidden before finish, while the fragment is still attached to its activity.
    PasswordRequestDialog.hideKeyboard(fragment);
    fragment.getActivity().finish();
  }
}
