package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.p;

/**Listens for updates from the dialog and reflect them into the fragment*/
final class MultiChoiceSelectionListener implements p{
    final MultiChoiceDialogFragment fragment;

    MultiChoiceSelectionListener(MultiChoiceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean a(f dialog, Integer[] items) {
        // Stores the new array so the positive button and the saved state both see the latest
        // selection.
        fragment.selectedItems = items;
        return true;
    }
}
