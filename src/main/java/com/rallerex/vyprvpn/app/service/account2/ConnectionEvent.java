/*
 * Lists the inputs the connection state machine reacts to: connect requests from the user, a
 * trigger or a reconnect, permission outcomes, connection results and disconnect progress.
 */
package com.rallerex.vyprvpn.app.service.account2;

/**
 * Possible events that could change our state
 */
public enum ConnectionEvent {
    TRIGGER_EVENT,
    RECONNECT_EVENT,
    USER_CONNECT_BUTTON_HIT,
    PERMISSION_DENIED,
    MANUAL_PERMISSION_GRANTED,
    RECONNECT_PERMISSION_GRANTED,
    TRIGGER_PERMISSION_GRANTED,
    CONNECTION_LOST,
    DISCONNECT_BUTTON_HIT,
    CONNECTION_SUCCESSFUL,
    CONNECTION_FAILED_AUTH,
    FINISHED_DISCONNECTING,
}
