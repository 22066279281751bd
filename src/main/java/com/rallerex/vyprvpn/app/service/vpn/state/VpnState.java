/*
 * Lists the VPN events sent to StateListener.onStateChanged. OK_ values mark normal progress, ERR_
 * values failures, and UNKNOWN covers anything else.
 */
package com.rallerex.vyprvpn.app.service.vpn.state;

/**
 * VPN state enumeration.
 */
public enum VpnState {

    OK_VPN_INIT,

    // Successful OpenVpn states:

    OK_OPENVPN_DEMON_START,
    OK_OPENVPN_DEMON_INIT,
    // Byte count update.
    OK_OPENVPN_BYTECOUNT_UPDATE,
    OK_OPENVPN_STATE_RESOLVE,
    OK_OPENVPN_STATE_WAIT,
    OK_OPENVPN_STATE_AUTH,
    OK_OPENVPN_STATE_GET_CONFIG,
    OK_OPENVPN_STATE_ASSIGN_IP,
    OK_OPENVPN_STATE_EXITING,

    /**
     * VpnStateDispatcher sends these connected and disconnected events from connect and disconnect
     * without extra args.
     */
    OK_STATE_CONNECTED,
    OK_STATE_RECONNECT,
    OK_STATE_DISCONNECTED,

    // Error OpenVpn states:

    ERR_SSL,

    ERR_OPENVPN_ENV_INIT,
    ERR_OPENVPN_DEMON_START,
    ERR_OPENVPN_DEMON_COMMUNICATION,
    ERR_OPENVPN_AUTHENTICATION,
    ERR_CREATING_VIRTUAL_INTERFACE,

    ERR_TLS,

    ERR_DISCONNECTED,
    ERR_DISCONNECT_FROM_SYSTEMSCREEN,

    UNKNOWN

}
