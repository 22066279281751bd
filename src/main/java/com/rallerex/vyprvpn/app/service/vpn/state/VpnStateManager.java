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
     * @param userName The VPN account username
     * @param userPassword The VPN account password
     * @param port The port to connect with
     * @param server The VPN server address
     * @param title A title passed on to the VPN
     * @param snippet A text passed on to the VPN
     * @param useTCP Use TCP - UDP if false
     * @param pendingIntent A pending intent passed on to the VPN
     */
    void connect(String userName, String userPassword, int port, String server, String title, String snippet, boolean useTCP, PendingIntent pendingIntent);

}
