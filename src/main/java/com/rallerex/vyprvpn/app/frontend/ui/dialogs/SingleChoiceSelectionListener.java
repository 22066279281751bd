package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.o;

/**Listens for updates from the dialog and reflect them into the fragment*/
final class SingleChoiceSelectionListener implements o {

    final SingleChoiceDialogFragment fragment;
    final SingleChoiceAdapter adapter;

    SingleChoiceSelectionListener(SingleChoiceDialogFragment fragment, SingleChoiceAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void a(int which) {
        // Updates both the fragment and the adapter so the reported value and the marked row
        // agree. notifyDataSetChanged makes the list redraw the mark.
        fragment.selectedIndex = which;
        adapter.selectedPosition = which;
        adapter.notifyDataSetChanged();
    }
}
