package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

/**Listens for updates from the dialog and reflect them into the fragment*/
final class MultiChoiceSelectionListener implements MaterialDialog.ListCallbackMultiChoice {
    final MultiChoiceDialogFragment fragment;

    MultiChoiceSelectionListener(MultiChoiceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onSelection(MaterialDialog dialog, Integer[] items, CharSequence[] text) {
        // Stores the new array so the positive button and the saved state both see the latest
        // selection.
        fragment.selectedItems = items;
        return true;
    }
}
