/*
 * Negative-button callback for the password request dialog. It records the dismissal in app
 * settings and then finishes the host activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

final class DismissPasswordCallback extends MaterialDialog.ButtonCallback {

  final PasswordRequestDialog fragment;

  DismissPasswordCallback(PasswordRequestDialog fragment) {
    this.fragment = fragment;
  }

  @Override public final void onNegative(MaterialDialog materialDialog) {
    VyprBaseDialogFragment.getAppSettings().setRequestPasswordDismissed(true);
    fragment.getActivity().finish();
  }
}
