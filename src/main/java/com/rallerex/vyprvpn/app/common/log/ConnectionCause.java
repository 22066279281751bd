/*
 * Thirteen causes: AUTO_ ones for automatic connects, and MANUAL_ ones that name where a connect
 * or disconnect was made.
 */
package com.rallerex.vyprvpn.app.common.log;

/**
 * Why a connection was made or ended.
 */
public enum ConnectionCause {
    AUTO_APPSTART,
    AUTO_BOOT,
    AUTO_CEL,
    AUTO_PERAPP,
    AUTO_RECONNECT,
    AUTO_WIFI,
    MANUAL_CONNECT_IN_APP,
    MANUAL_CONNECT_NOTIFICATION,
    MANUAL_CONNECT_WIDGET,
    MANUAL_DISCONNECT_IN_APP,
    MANUAL_DISCONNECT_NOTIFICATION,
    MANUAL_DISCONNECT_SYSTEM,
    MANUAL_DISCONNECT_WIDGET
}
