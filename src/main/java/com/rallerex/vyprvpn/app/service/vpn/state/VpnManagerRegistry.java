package com.rallerex.vyprvpn.app.service.vpn.state;

/**
 * The registry containing primary and secondary VPN managers.
 */
public final class VpnManagerRegistry {

    /** The primary manager. */
    public static VpnStateManager primary;

    /** The secondary manager. */
    public static VpnStateManager secondary;

}
