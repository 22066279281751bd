/*
 * Eight plain constants with no fields; the setup steps come between CONNECTING and CONNECTED in
 * declaration order.
 */
package com.rallerex.vyprvpn.app.common;

/**
 * The connection state the user interface shows.
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    RESOLVING,
    AUTHENTICATING,
    CONFIGURING,
    ASSIGNING_IP,
    CONNECTED,
    DISCONNECTING
}
