/*
 * On OK, hands the fragment's selectedIndex to the host callback; this is the last row clicked, or
 * the initial index if none was clicked.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

/**Receives positive button click events*/
final class SingleChoicePositiveListener extends MaterialDialog.ButtonCallback{
    final SingleChoiceDialogFragment fragment;

    SingleChoicePositiveListener(SingleChoiceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        fragment.callback.onSelected(fragment.selectedIndex);
    }
}
