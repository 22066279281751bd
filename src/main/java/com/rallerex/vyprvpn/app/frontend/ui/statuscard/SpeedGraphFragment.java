/*
 * Shows live upload and download speeds as text and as a graph, with arrow icons colored by
 * session and connection state. onCreateView binds the views to the shared static renderer and
 * shows zero speeds. onResume creates a SpeedMonitorThread if none exists, recolors the graph,
 * syncs the thread with the current connection state and starts it. onStop shuts the thread down
 * and drops it. While it runs, the thread posts formatted speed strings through uiHandler, whose
 * handler passes them to setSpeedText. Network state changes refresh the arrows and the thread's
 * cached state.
 */
package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.util.AppConfig;
import com.rallerex.vyprvpn.app.common.util.AppUtils;
import com.rallerex.vyprvpn.app.frontend.ui.custom.graph.BandwidthGraphRenderer;
import com.rallerex.vyprvpn.app.frontend.ui.custom.graph.GraphView;
import com.rallerex.vyprvpn.beta.R;

/**
 * Fragment displaying traffic speed graph
 */
public final class SpeedGraphFragment extends CardFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        View view = inflater.inflate(R.layout.fragment_speed_graph, container, false);

        // connect graph view to our graph renderer
        GraphView graph = (GraphView) view.findViewById(R.id.graph);
        // The renderer is static, so the same instance that SpeedMonitorThread feeds samples into
        // is drawn here, and it outlives this view.
        graph.setSourceGraphRenderer(renderer);

        uploadText = (TextView) view.findViewById(R.id.data_transfer_up_kb);
        downloadText = (TextView) view.findViewById(R.id.data_transfer_down_kb);
        downloadArrow = (ImageView) view.findViewById(R.id.data_transfer_down_arrow);
        uploadArrow = (ImageView) view.findViewById(R.id.data_transfer_up_arrow);

        // set the font for the text
        downloadText.setTypeface(AppConfig.tertiaryTypeface);
        uploadText.setTypeface(AppConfig.tertiaryTypeface);

        bindCardTags((ViewGroup) view);

        // Zero speeds show until the first message from the monitor thread arrives; this has to
        // follow the findViewById calls because setSpeedText writes to the bound text views.
        setSpeedText(AppUtils.formatBitrate(0L), AppUtils.formatBitrate(0L));
        updateArrowIcons();

        // listen for user session updates
        broadcastRegistry.register(MessageTypes.userSessionUpdate, sessionReceiver);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        updateArrowIcons();

        // The thread is kept across pause and resume; onStop nulls it, so after a stop a new
        // thread is built, and its constructor registers a new stats receiver.
        if (speedThread == null) {
            speedThread = new SpeedMonitorThread(this);
        }

        // refresh the view from connection status
        SpeedMonitorThread.applyGraphColors(activity);
        speedThread.refreshFromState(activity);

        // start the thread if it is not running yet
        if (!speedThread.isAlive()) {
            boolean start = false;
            // Thread.start may be called only once per thread, and the NEW check keeps a thread
            // that has already run from being started again.
            if ((speedThread.getState() == Thread.State.NEW) || speedThread.isInterrupted()) {
                start = true;
            }

            if (start) speedThread.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (speedThread != null) {
            // shutdown interrupts the run loop and unregisters the thread's stats receiver;
            // clearing the field makes the next onResume build a fresh thread.
            speedThread.shutdown();
            speedThread = null;
        }
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        // The host is cast to FragmentActivity; this field is the Context passed to the graph
        // color and state refresh calls.
        this.activity = (FragmentActivity) a;
    }

    @Override
    protected void onNetworkStateChanged(ConnectionState state, boolean connected) {
        super.onNetworkStateChanged(state, connected);

        updateArrowIcons();

        // This keeps the thread's connected flag current, so it switches between rates from the
        // connection status and its own TrafficStats sampling.
        if (speedThread != null) speedThread.refreshFromState(activity);
    }

    public void setSpeedText(String upload, String download) {
        uploadText.setText(upload);
        downloadText.setText(download);
    }

    /**
     * Handler class implementation to refresh speed
     */
    final Handler uiHandler = new WeakSpeedHandler(this);

    /**
     * Background thread periodically refreshing speed
     */
    SpeedMonitorThread speedThread;

    /**
     * The Graph renderer
     */
    static BandwidthGraphRenderer renderer = new BandwidthGraphRenderer();

    /**
     * User session update state receiver
     */
    private BroadcastReceiver sessionReceiver = new SessionUpdateReceiver(this);

    /**
     * Upload data text view
     */
    public TextView uploadText;

    /**
     * Download data text view
     */
    public TextView downloadText;

    /**
     * Data transfer arrow
     */
    public ImageView downloadArrow;

    /**
     * Data transfer arrow
     */
    public ImageView uploadArrow;

    /**
     * Parent activity
     */
    public FragmentActivity activity;

    /**
     * Updates the arrow icons from the session and connection state
     */
    final void updateArrowIcons() {

        ConnectionState state = VpnApplication.getInstance().vpnBusinessThread.connectionStatus.connectionState;
        boolean loggedIn = VpnApplication.getInstance().appSettings.isSessionValid();

        // The arrows are grey when the session is not valid, blue when it is valid and the state
        // is CONNECTED, and red when it is valid in any other state.
        if (loggedIn) {
            if (state != null && state == ConnectionState.CONNECTED) {
                downloadArrow.setImageResource(R.drawable.blue_down);
                uploadArrow.setImageResource(R.drawable.blue_up);
            } else {
                downloadArrow.setImageResource(R.drawable.red_down);
                uploadArrow.setImageResource(R.drawable.red_up);
            }
        } else {
            downloadArrow.setImageResource(R.drawable.grey_down);
            uploadArrow.setImageResource(R.drawable.grey_up);
        }
    }
}
