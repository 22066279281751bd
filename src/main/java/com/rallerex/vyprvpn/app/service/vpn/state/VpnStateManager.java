package com.rallerex.vyprvpn.app.service.vpn.state;

import android.app.PendingIntent;

/**
 * Interface for a dispatcher which will send out events related to state change of the VPN.
 */
public interface VpnStateManager {

    /**
     * Disconnect the VPN connection.
     */
    void disconnect();

    /**
     * Add an event listener to this dispatcher.
     *
     * @param listener The listener to add
     */
    void addListener(StateListener listener);

    /**
     * Send an event to all interested listeners.
     *
     * @param newState The new state of the VPN
     * @param args Some extra data
     */
    void notifyListeners(VpnState newState, Object... args);

    /**
     * Connect to the VPN with supplied credentials.
     *
     * @param serverName The VPN server's name
     * @param serverIp The VPN server address
     * @param port The port to connect with
     * @param hostname The name the VPN server's certificate must carry
     * @param username The VPN account username
     * @param password The VPN account password
     * @param useProxy Connect through the local Chameleon proxy
     * @param pendingIntent A pending intent passed on to the VPN
     */
    void connect(String serverName, String serverIp, int port, String hostname, String username, String password, boolean useProxy, PendingIntent pendingIntent);

}
