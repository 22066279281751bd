package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.frontend.ui.adapters.ConnectionLogAdapter;
import com.rallerex.vyprvpn.beta.R;

/**
 * This fragment displays the event log in an ListView
 *
 * @see CardFragment
 */
public final class ConnectionLogFragment extends CardFragment {

    /**
     * Log Adapter
     *
     * @see ConnectionLogAdapter
     */
    ConnectionLogAdapter logAdapter;

    /**
     * Root view
     */
    private View rootView;

    /**
     * List showing connection
     * log events
     *
     * @see android.widget.ListView
     */
    ListView logList;

    /**
     * broadcast receiver
     *
     * @see ConnectionLogReceiver
     */
    private BroadcastReceiver connectionReceiver = new ConnectionLogReceiver(this);

    /**
     * load log contents into ListView
     *
     * @see ConnectionLogAdapter
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_connection_log, container, false);

        // set listview
        logList = (ListView) rootView.findViewById(R.id.connection_log_content_list);
        // Transcript mode is off, so new data does not pull the list to the bottom.
        // ScrollToTopObserver moves it to the first row instead.
        logList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        logList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        // The list starts in the disconnected text color until onNetworkStateChanged switches it.
        logAdapter = new ConnectionLogAdapter(getActivity(), getResources().getColor(R.color.card_text_disconnected));
        // Every data change the adapter reports, such as each LogLoadTask result, scrolls the list
        // back to its first row.
        logAdapter.registerDataSetObserver(new ScrollToTopObserver(this));
        logList.setAdapter(logAdapter);

        bindCardTags((ViewGroup) rootView);
        // Log event broadcasts trigger a reload through ConnectionLogReceiver.
        broadcastRegistry.register(MessageTypes.logEvent, connectionReceiver);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so entries logged while paused are shown.
        refreshLog();
    }

    /**
     * set log text color given service connection update event
     *
     * @see ConnectionLogAdapter#setTextColor(int)
     */
    @Override
    protected void onNetworkStateChanged(ConnectionState state, boolean netAvail) {
        super.onNetworkStateChanged(state, netAvail);
        // The text color is left unchanged while the fragment is not added. Every state other than
        // CONNECTED uses the disconnected color.
        if (isAdded()) {
            if (state == ConnectionState.CONNECTED) {
                logAdapter.setTextColor(getColorResource(R.color.card_text_connected));
            } else {
                logAdapter.setTextColor(getColorResource(R.color.card_text_disconnected));
            }
        }
    }

    /**
     * load event log in an asynctask
     *
     * @see LogLoadTask
     */
    final void refreshLog() {
        // A new task is made on each call, because an AsyncTask instance can execute only once.
        // Each finished task replaces the adapter's entries.
        new LogLoadTask(this).execute();
    }
}
