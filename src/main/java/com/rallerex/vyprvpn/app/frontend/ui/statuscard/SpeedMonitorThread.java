package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.util.AppUtils;
import com.rallerex.vyprvpn.app.frontend.ui.custom.graph.BandwidthGraphRenderer;
import com.rallerex.vyprvpn.app.frontend.ui.custom.graph.renderer.GridRenderer;
import com.rallerex.vyprvpn.beta.R;

/**
 * Background thread periodically refreshing speed
 */
public final class SpeedMonitorThread extends Thread {

    /**
     * Constructor
     *
     * @param frag Reference speed graph fragment
     */
    public SpeedMonitorThread(SpeedGraphFragment frag) {
        // The receiver is registered here rather than in run(), so it stays live from construction
        // until shutdown() even if the thread never starts.
        this.fragment = frag;

        // register the current speed receiver
        LocalBroadcastManager.getInstance(VpnApplication.getInstance().getApplicationContext())
                .registerReceiver(statsReceiver, new IntentFilter(MessageTypes.vpnByteCountSpeed));
    }

    /**
     * Interrupts thread and unregisters receiver
     */
    synchronized void shutdown() {
        // Ends the loop at the next while check, or wakes it early from sleep.
        interrupt();

        // stop listening for connection statistics
        if(statsReceiver != null) {
            LocalBroadcastManager.getInstance(VpnApplication.getInstance().getApplicationContext())
                    .unregisterReceiver(statsReceiver);
        }
    }

    @Override
    public void run() {

        long startTime;
        long calcTime;
        long sleepTime;

        // One tick per second: each tick adds one sample pair to the renderer and posts one text
        // update.
        while (!Thread.currentThread().isInterrupted()) {

            startTime = SystemClock.elapsedRealtime();

            //calculate the speed every second
            // connection is established, so use the rates from the connection status
            if (connected) {

                // just average the last and this values
                uploadSpeed = (uploadSpeed + targetUpload) / 2;
                downloadSpeed = (downloadSpeed + targetDownload) / 2;

            } else {

                // calculate the speed directly using the total rx and tx bytes
                long previousSampleTime = lastSampleTime;
                long curTime = SystemClock.elapsedRealtime();
                long elapsedTime = curTime - previousSampleTime;
                long curDown = TrafficStats.getTotalRxBytes();
                long curUp = TrafficStats.getTotalTxBytes();
                // Sample time is re-read after the counters, slightly later than curTime.
                lastSampleTime = SystemClock.elapsedRealtime();

                // After a reset lastSampleTime is 0, so this tick only primes the byte counters
                // and the rates keep their previous values.
                if (elapsedTime > 0 && (previousSampleTime > 0)) {
                    // Multiply before dividing keeps integer precision: 150,000 bytes over 1,500
                    // ms gives 150,000 * 1000 / 1500 = 100,000 bytes per second.
                    downloadRate = (curDown - lastRxBytes) * 1000 / elapsedTime;
                    uploadRate = (curUp - lastTxBytes) * 1000 / elapsedTime;
                }

                // Counters are stored even on the priming tick so the next tick has a base.
                lastRxBytes = curDown;
                lastTxBytes = curUp;

                // Same half-and-half smoothing as the connected branch: old 800 and new 1200 give
                // 1000. A step change is about 94% reached after four ticks, and integer division
                // rounds down, so a value of 1 decays to 0.
                uploadSpeed = (uploadSpeed + uploadRate) / 2;
                downloadSpeed = (downloadSpeed + downloadRate) / 2;

            }

            // add the samples to the renderer
            if (SpeedGraphFragment.renderer != null) {
                SpeedGraphFragment.renderer.addSamples(uploadSpeed, downloadSpeed);
            }

            String overallUp = AppUtils.formatBitrate(uploadSpeed);
            String overallDown = AppUtils.formatBitrate(downloadSpeed);

            Bundle b = new Bundle();

            b.putString("speedUp", overallUp);
            b.putString("speedDown", overallDown);

            // Keys "speedUp" and "speedDown" must match the ones WeakSpeedHandler reads.
            Message m = new Message();
            m.setData(b);

            // send the speed text update
            if (fragment.uiHandler != null) {
                fragment.uiHandler.sendMessage(m);
            }

            calcTime = SystemClock.elapsedRealtime() - startTime;
            // Sleep fills out the rest of a 1000 ms tick: 120 ms of work gives 880 ms of sleep;
            // work of 1000 ms or more starts the next tick at once.
            sleepTime = 1000 - calcTime;

            if (sleepTime > 0) {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the flag; setting it again makes the
                    // while condition end the loop.
                    interrupt();
                }
            }
        }
    }

    /**
     * Graph phase is START when signed out, END when signed in and CONNECTED, and MIDDLE
     * otherwise. Grid colours follow only the connection state and are skipped when context is
     * null.
     */
    static void applyGraphColors(Context context) {

        AppLog.verbose("user session", "configuring graph color");

        // get the current connection state
        ConnectionState state = VpnApplication.getInstance().vpnBusinessThread.connectionStatus.connectionState;
        boolean loggedIn = VpnApplication.getInstance().appSettings.isSessionValid();

        if (SpeedGraphFragment.renderer != null) {

            BandwidthGraphRenderer mRenderer = SpeedGraphFragment.renderer;

            // set the colors
            if (!loggedIn) {
                mRenderer.setColorIndex(BandwidthGraphRenderer.PHASE_START);
            } else {
                if (state == ConnectionState.CONNECTED) {
                    mRenderer.setColorIndex(BandwidthGraphRenderer.PHASE_END);
                } else {
                    mRenderer.setColorIndex(BandwidthGraphRenderer.PHASE_MIDDLE);
                }
            }

            GridRenderer gr = mRenderer.gridRenderer;

            // set the grid rendering as needed
            if (context != null) {
                if (state == ConnectionState.CONNECTED) {

                    // change for the connected state
                    int color = context.getResources().getColor(R.color.card_body_connected);
                    gr.fillPaint.setColor(color);

                    gr.linePaint.setColor(Color.BLACK);

                } else {

                    // change for the disconnected state
                    int color = context.getResources().getColor(R.color.card_body_disconnected);
                    gr.fillPaint.setColor(color);

                    gr.linePaint.setColor(0xffe7e7e7);

                }
            }
        }
    }

    /**
     * Updates cached state from connection status
     */
    public void refreshFromState(Context context) {

        // Only CONNECTED uses the status rates. Any other state switches to TrafficStats and
        // zeroes lastSampleTime, so the next tick primes the counters instead of measuring across
        // the gap.
        ConnectionState state = VpnApplication.getInstance().vpnBusinessThread.connectionStatus.connectionState;

        // if, we're connected
        if (state == ConnectionState.CONNECTED) {

            // flag the connection as open
            this.connected = true;

        } else {    // otherwise, disconnected or connecting

            // not connected, so we will use TrafficStats instead of values from connection status
            this.connected = false;

            // restart the sampling
            this.lastSampleTime = 0L;
        }

        // set everything to the current state
        applyGraphColors(context);
    }

    /**
     * Reference speed graph fragment
     */
    final SpeedGraphFragment fragment;

    /**
     * Cached target upload bitrate
     */
    Long targetUpload = 0L;

    /**
     * Cached target download bitrate
     */
    Long targetDownload = 0L;

    /**
     * Cached calculate upload bitrate
     */
    private Long uploadRate = 0L;

    /**
     * Cached calculate download bitrate
     */
    private Long downloadRate = 0L;

    /**
     * Current upload rate in bytes/second
     */
    public Long uploadSpeed = 0L;

    /**
     * Current download rate in bytes/second
     */
    public Long downloadSpeed = 0L;

    /**
     * Cached Rx bytes
     */
    private Long lastRxBytes = 0L;

    /**
     * Cached Tx bytes
     */
    private Long lastTxBytes = 0L;

    /**
     * Cached last sample time
     */
    private Long lastSampleTime = 0L;

    /**
     * Cached connected flag
     */
    private boolean connected = false;

    /**
     * System connection stats receiver
     */
    private BroadcastReceiver statsReceiver = new ConnectionStatsReceiver(this);
}
