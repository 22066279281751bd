/*
 * On OK, passes the fragment's current selectedItems to the host callback; cancel reports nothing,
 * so unconfirmed ticks never reach the host.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

/** Receives positive button click events. */
final class MultiChoicePositiveListener extends MaterialDialog.ButtonCallback {
    final MultiChoiceDialogFragment fragment;

    MultiChoicePositiveListener(MultiChoiceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        fragment.callback.onSelectionChanged(fragment.selectedItems);
    }
}
