package com.rallerex.vyprvpn.app.service.vpn.state;

import android.app.PendingIntent;
import android.content.Context;

import com.rallerex.vyprvpn.app.service.vpn.openvpn.OpenVpnManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes connect and disconnect requests to OpenVPN and distributes state change events.
 */
public final class OpenVpnStateRouter implements VpnStateManager {

    private OpenVpnManager openVpn;
    /**
     * Keyed by state; the null key holds listeners for all states, and addListener fills only that
     * key.
     */
    private Map listeners = new HashMap();

    /**
     * Constructor.
     *
     * @param context A <code>Context</code>.
     */
    public OpenVpnStateRouter(final Context context) {
        openVpn = new OpenVpnManager(context, this);
    }

    @Override
    public void disconnect() {
        // Only stops OpenVPN; unlike VpnStateDispatcher, no listener is notified here.
        openVpn.stop();
    }

    @Override
    public void connect(final String serverName, final String serverIp, final int port,
                        final String hostname, final String username, final String password, final boolean useProxy,
                        PendingIntent pendingIntent) {
        // "|a" is appended to the username the daemon gets, e.g. "ann@example.com" becomes "ann@example.com|a".
        String vpnUsername = username + "|a";
        // The hostname comes before the port here, the reverse of the interface order.
        openVpn.startOpenVpn(serverName, serverIp, hostname, port, vpnUsername, password, useProxy, pendingIntent);
    }

    @Override
    public void addListener(final StateListener listen) {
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
            // Listeners for all states are called first, then those registered for this state.
            for (Object currentListen : listenList) {
                ((StateListener) currentListen).onStateChanged(newState, args);
            }
        }

        // now tell those who want something specific to this state change
        if (newState != null) {
            // A null state reaches only the listeners for all states.
            listenList = (List) listeners.get(newState);
            if (listenList != null) {
                for (Object currentListen : listenList) {
                    ((StateListener) currentListen).onStateChanged(newState, args);
                }
            }
        }
    }

}
