package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

/**Receives positive button click events*/
final class SingleChoicePositiveListener extends l{
    final SingleChoiceDialogFragment fragment;

    SingleChoicePositiveListener(SingleChoiceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(f dialog) {
        // Reports the last tapped index, or the initial index if the user tapped nothing.
        fragment.callback.onSelected(fragment.selectedIndex);
    }
}
