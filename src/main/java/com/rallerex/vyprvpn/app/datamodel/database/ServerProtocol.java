/*
 * Maps server list labels to constants and back: toString gives the label, and fromLabel finds a
 * constant by it. Each constant also records whether it is Android-only, which holds for android
 * alone.
 */
package com.rallerex.vyprvpn.app.datamodel.database;

/**
 * A VPN protocol a server offers, by the label the server list gives it. Not the protocol
 * the user picks, which is common.VpnProtocol.
 */
public enum ServerProtocol {
    /**
     * Ordinals are stored as ProtocolIntValue by VpnDataRepository.replaceServers, so adding or
     * reordering constants changes how stored rows are read back.
     */
    mock("Mock", false),
    pptp("PPTP", false),
    l2tp("L2TP", false),
    l2tp_ipsec_psk("L2TP IPsec PSK", false),
    openvpn_160("OpenVpn 160", false),
    openvpn_256("OpenVPN", false),
    ipsec("IPSec", false),
    android("Android", true);

    /**
     * Set once in the constructor and never changed afterwards.
     */
    private String label;
    private boolean androidOnly;

    ServerProtocol(String label, boolean androidOnly) {
        this.label = label;
        this.androidOnly = androidOnly;
    }

    @Override
    public String toString() {
        // Returns the label, not the name, so use name() wherever the constant's name is needed.
        return label;
    }

    /**
     * Labels must match exactly, including case, so "OpenVpn 160" and "OpenVPN" are different
     * labels. Returns null for an unknown or null label.
     */
    public static ServerProtocol fromLabel(String l) {
        for (ServerProtocol v : ServerProtocol.values()) {
            if (v.label.equals(l)) {
                return v;
            }
        }
        return null;
    }

}
