/*
 * Handles a failed password check. It sets the warning text, switches the panel to its error
 * state, and then posts ResetPanelRunnable to return the panel to idle after two seconds.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.beta.R;

final class AuthFailureReceiver extends BroadcastReceiver {

  final PasswordRequestDialog fragment;

  AuthFailureReceiver(PasswordRequestDialog fragment) {
    this.fragment = fragment;
  }

  @Override public final void onReceive(Context c, Intent i) {
    AppLog.debug("Request password dialog", "user auth failure received");

    // The failure broadcast is also sent when the check could not run for lack of network, so the
    // network is checked again here to pick the right message.
    if (VyprBaseDialogFragment.getBusinessThread().checkNetworkAvailable()) {
      fragment.warningText.setText(fragment.getString(R.string.request_password_dialog_incorrect_password));
    } else {
      fragment.warningText.setText(fragment.getString(R.string.vpn_err_no_network));
    }
    PasswordRequestDialog.updatePanel(fragment, PanelStateConstants.ERROR);
    fragment.handler.postDelayed(new ResetPanelRunnable(this), 2000);
  }
}
