/*
 * Negative-button callback for the password request dialog. It logs the user off through the
 * connection controller and then finishes the host activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

final class LogOffCallback extends MaterialDialog.ButtonCallback {

  final PasswordRequestDialog fragment;

  LogOffCallback(PasswordRequestDialog fragment) {
    this.fragment = fragment;
  }

  @Override public final void onNegative(MaterialDialog materialDialog) {
    VyprBaseDialogFragment.getBusinessThread().connectionHelper.logOff();
    fragment.getActivity().finish();
  }
}
