package com.rallerex.vyprvpn.app.service.account2;

/**
 * All the possible states we might be in
 */
public enum ConnectionState {
    DISCONNECTED,
    MANUAL_CONNECTING,
    /**
     * RECONNECT_ and TRIGGER_ variants keep how a connection started apart from manual connects.
     */
    RECONNECT_CONNECTING,
    TRIGGER_CONNECTING,
    CONNECTED,
    TRIGGER_CONNECTED,
    DISCONNECTING,
    PERMISSION_PENDING,
}
