package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

final class LogOffCallback extends l {

  final PasswordRequestDialog fragment;

  LogOffCallback(PasswordRequestDialog fragment) {
    this.fragment = fragment;
  }

  @Override public final void b(f materialDialog) {
    // Logs off through the connection controller, then finishes the host activity of the password
    // dialog.
    ServiceLocator.getVpnService().connectionController.logOff();
    fragment.getActivity().finish();
  }
}
