package com.rallerex.vyprvpn.app.common;

/**
 * The protocol the user picks for the VPN connection. Stored by name.
 */
public enum VpnProtocol {
    OPENVPN160("OpenVPN-160"),
    OPENVPN256("OpenVPN-256"),
    CHAMELEON("Chameleon"),
    ANDROID("Android");

    private final String apiName;

    VpnProtocol(String apiName) {
        this.apiName = apiName;
    }

    /**
     * The name the account service gives this protocol.
     */
    public String toApiName() {
        return apiName;
    }
}
