/*
 * Refreshes the speed graph fragment when a session state update arrives. The arrow icons are
 * updated every time. The graph colours are applied through SpeedMonitorThread only while the
 * fragment's speedThread is set.
 */
package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * User session update state receiver
 */
final class SessionUpdateReceiver extends BroadcastReceiver {

    /**
     * Constructor
     *
     * @param frag Reference parent fragment
     */
    SessionUpdateReceiver(SpeedGraphFragment frag) {
        // Held for as long as the receiver stays registered, which keeps the fragment reachable
        // for that time.
        this.fragment = frag;
    }

    // on state change, update the arrow icons and the graph colors
    @Override
    public void onReceive(Context context, Intent intent) {
        // Arrows are always refreshed; graph colours change only while the fragment holds a
        // monitor thread, between onResume and onStop.
        fragment.updateArrowIcons();

        if (fragment.speedThread != null) {
            // A static call that takes the fragment's activity, not the running thread.
            SpeedMonitorThread.applyGraphColors(fragment.activity);
        }
    }

    /**
     * Parent fragment reference
     */
    private final SpeedGraphFragment fragment;

}
