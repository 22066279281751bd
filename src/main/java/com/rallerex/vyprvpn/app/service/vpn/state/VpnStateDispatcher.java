/*
 * Simulates a VPN manager with no network. connect and disconnect only set a flag, reset counters
 * and notify listeners synchronously on the caller's thread. The constructor starts a
 * ByteCounterThread that waits on this object's monitor and, while connected, sends byte-count
 * updates through notifyListeners. Listeners live in a map keyed by state, and addListener fills
 * only the null key, so every listener receives every event.
 */
package com.rallerex.vyprvpn.app.service.vpn.state;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Distributes VPN State change events between listeners.
 */
public final class VpnStateDispatcher implements VpnStateManager {

    /**
     * Raw map from a state, or null for all states, to a list of listeners.
     */
    private Map listeners = new HashMap();

    /**
     * Connection flag and byte counts, used by the counter thread to simulate VPN statistics.
     */
    boolean connected = false;
    /**
     * Boxed counters that ByteCounterThread reads and increments under this object's lock.
     */
    Long bytesIn = 0L;
    Long bytesOut = 0L;

    /**
     * Constructor.
     */
    public VpnStateDispatcher() {
        // Each instance starts its own endless counter thread.
        new ByteCounterThread(this).start();
    }

    @Override
    public void disconnect() {
        // No notify is needed; the counter thread sees false on its next pass and waits. Zeroed
        // counters make the next connection count from 0.
        connected = false;
        bytesIn = 0L;
        bytesOut = 0L;

        notifyListeners(VpnState.OK_STATE_DISCONNECTED);
    }

    @Override
    public void connect(final String serverName, final String serverIp, final int port,
                        final String hostname, final String username, final String password, boolean useProxy, PendingIntent pendingIntent) {
        connected = true;
        // notifyAll requires holding this monitor; it wakes the counter thread waiting in wait.
        synchronized (this) {
            this.notifyAll();
        }

        notifyListeners(VpnState.OK_STATE_CONNECTED);
    }

    @Override
    public void addListener(final StateListener listen) {
        // The same listener added twice is notified twice.
        List targetListenList = (List) listeners.get(null);

        if (targetListenList == null) {
            targetListenList = new ArrayList();
            listeners.put(null, targetListenList);
        }

        targetListenList.add(listen);
    }

    @Override
    public void notifyListeners(final VpnState newState, final Object... args) {
        List listenList = (List) listeners.get(null);
        // tell everyone who isn't specific to this state change
        if (listenList != null) {
            for (Object currentListen : listenList) {
                ((StateListener) currentListen).onStateChanged(newState, args);
            }
        }

        // now tell those who want something specific to this state change
        if (newState != null) {
            // Per-state lists are consulted, but addListener never fills them here.
            listenList = (List) listeners.get(newState);
            if (listenList != null) {
                for (Object currentListen : listenList) {
                    ((StateListener) currentListen).onStateChanged(newState, args);
                }
            }
        }
    }

}
