package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

/** Receives positive and negative button click events. */
final class ConfirmButtonListener extends l{
    final AccountConfirmedDialog fragment;

    ConfirmButtonListener(AccountConfirmedDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(f dialog) {
        // Reads callback at click time, so it uses whatever the latest onAttach stored.
        fragment.callback.onPositive();
    }

    @Override
    public final void b(f dialog) {
        fragment.callback.onNegative();
    }
}
