/*
 * On each row click, updates the fragment's and the adapter's selected index together, then
 * refreshes the list.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.view.View;
import android.widget.AdapterView;

/**Listens for updates from the dialog and reflect them into the fragment*/
final class SingleChoiceSelectionListener implements AdapterView.OnItemClickListener {

    final SingleChoiceDialogFragment fragment;
    final SingleChoiceAdapter adapter;

    SingleChoiceSelectionListener(SingleChoiceDialogFragment fragment, SingleChoiceAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        // Both copies must change: the fragment's copy is the one reported and saved, and the
        // adapter's copy is what it draws from.
        fragment.selectedIndex = which;
        adapter.selectedIndex = which;
        // Without this refresh, the rows would not be redrawn with the new index.
        adapter.notifyDataSetChanged();
    }
}
