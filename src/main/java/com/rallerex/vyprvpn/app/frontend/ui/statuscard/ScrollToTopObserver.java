package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.database.DataSetObserver;

/**
 * Observer used to determine when the log ListView adapter content is modified.
 *
 * @see ConnectionLogFragment
 */
final class ScrollToTopObserver extends DataSetObserver {

    /**
     * The fragment containing the log ListView.
     */
    final ConnectionLogFragment logFragment;

    /**
     * @param fragment The fragment containing the log ListView.
     */
    ScrollToTopObserver(ConnectionLogFragment fragment) {
        logFragment = fragment;
    }

    /**
     * Once data is changed, scroll list view to top-most position
     *
     * @see DataSetObserver#onChanged
     */
    @Override
    public void onChanged() {
        super.onChanged();
        // logList is assigned in onCreateView before this observer is registered, so it is set by
        // the time onChanged runs.
        logFragment.logList.smoothScrollToPosition(0);
    }
}
