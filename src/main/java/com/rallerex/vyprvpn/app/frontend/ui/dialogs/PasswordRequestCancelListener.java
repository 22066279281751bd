/*
 * Cancel listener for the password request dialog. Cancelling the dialog also finishes the
 * activity that hosts it.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.content.DialogInterface;

final class PasswordRequestCancelListener implements DialogInterface.OnCancelListener {

  final PasswordRequestDialog fragment;

  PasswordRequestCancelListener(PasswordRequestDialog fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    fragment.getActivity().finish();
  }
}
