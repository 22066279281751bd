/*
 * Constants for boot, Wi-Fi, TRIGGER_CONNECT_CEL, app and reconnect triggers; none carries data.
 */
package com.rallerex.vyprvpn.app.common;

/**
 * What starts an automatic connect.
 */
public enum ConnectTrigger {
    BOOT_CONNECT,
    TRIGGER_CONNECT_WIFI,
    TRIGGER_CONNECT_CEL,
    TRIGGER_CONNECT_APP,
    RECONNECT_CONNECT
}
