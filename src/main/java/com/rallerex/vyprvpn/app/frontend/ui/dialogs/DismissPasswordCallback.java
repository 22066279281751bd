package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

final class DismissPasswordCallback extends l {

  final PasswordRequestDialog fragment;

  DismissPasswordCallback(PasswordRequestDialog fragment) {
    this.fragment = fragment;
  }

  @Override public final void b(f materialDialog) {
    // The dismissal is recorded before the host activity finishes, so the flag is stored either
    // way.
    ServiceLocator.getDataStore().setRequestPasswordDismissed(true);
    fragment.getActivity().finish();
  }
}
