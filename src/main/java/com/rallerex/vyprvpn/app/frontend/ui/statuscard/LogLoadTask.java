package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.os.AsyncTask;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.frontend.ui.adapters.ConnectionLogAdapter;

import java.util.ArrayList;

/**
 * Task that loads the connection log entries.
 *
 * @see ConnectionLogFragment
 */
final class LogLoadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Log entries list
     */
    private ArrayList entries;

    /**
     * reference to the hosting fragment
     *
     * @see ConnectionLogFragment
     */
    final ConnectionLogFragment logFragment;

    LogLoadTask(ConnectionLogFragment fragment) {
        logFragment = fragment;
    }

    /**
     * fetch log entries in the background and store them locally
     */
    @Override
    protected Void doInBackground(Void... params) {
        // Runs on a worker thread and only stores the result. The views are touched in
        // onPostExecute on the main thread.
        entries = VpnApplication.getInstance().getDataRepository().getLogEntries(true);
        return null;
    }

    /**
     * load fetched entries into listview
     *
     * @see AsyncTask#onPostExecute(Object)
     * @see ConnectionLogAdapter#entries
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        ConnectionLogAdapter adapter = logFragment.logAdapter;
        // The adapter's list is replaced, not merged. notifyDataSetChanged then makes
        // ScrollToTopObserver scroll to the top.
        adapter.entries = entries;
        adapter.notifyDataSetChanged();
    }
}
