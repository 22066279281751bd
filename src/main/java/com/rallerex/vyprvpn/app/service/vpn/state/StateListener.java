package com.rallerex.vyprvpn.app.service.vpn.state;

/**
 * Interface for objects which will receive VPN state change events.
 */
public interface StateListener {

    /**
     * Callback method which is called when the VPN dispatches a state change event.
     *
     * @param newState The new state of the VPN connection
     * @param args Some extra data representing the state of the connection
     */
    void onStateChanged(VpnState newState, Object... args);

}
