/*
 * Three per-app modes. fromOrdinal reverses ordinal(), and any index outside 0 to 2 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.rallerex.vyprvpn.app.common;

/**
 * How an app's traffic and starts are handled. Stored by ordinal.
 */
public enum RoutingMode {
    VPN_PREFERRED,
    AUTO_CONNECT,
    BYPASS_VPN;

    public static RoutingMode fromOrdinal(int ordinal) {
        return values()[ordinal];
    }
}
