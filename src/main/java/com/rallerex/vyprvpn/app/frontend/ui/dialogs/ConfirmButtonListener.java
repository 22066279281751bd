/*
 * Forwards the positive and negative clicks of AccountConfirmedDialog to the host activity's
 * VyprAlertCallbackListener.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

/** Receives positive and negative button click events. */
final class ConfirmButtonListener extends MaterialDialog.ButtonCallback{
    final AccountConfirmedDialog fragment;

    ConfirmButtonListener(AccountConfirmedDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        // callback is looked up in the fragment's onAttach, so it is set before the dialog can
        // show its buttons.
        fragment.callback.onPositive();
    }

    @Override
    public final void onNegative(MaterialDialog dialog) {
        fragment.callback.onNegative();
    }
}
