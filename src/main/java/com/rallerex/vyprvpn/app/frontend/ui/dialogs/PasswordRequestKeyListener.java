/*
 * Key listener for the password request dialog. The back key finishes the host activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PasswordRequestKeyListener implements DialogInterface.OnKeyListener {

  final PasswordRequestDialog fragment;

  PasswordRequestKeyListener(PasswordRequestDialog fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      fragment.getActivity().finish();
    }
    // Returning false leaves the key unconsumed, so the dialog's own handling still runs.
    return false;
  }
}
