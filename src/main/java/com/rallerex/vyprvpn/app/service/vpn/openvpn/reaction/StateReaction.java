/*
 * Maps the state name in a STATE body to a controller call. CONNECTED goes to onConnected,
 * RECONNECTING becomes an error event, and the other known names become matching OK events.
 * Unknown names are ignored.
 */
package com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction;

import com.rallerex.vyprvpn.app.service.vpn.state.VpnState;

public final class StateReaction extends Reaction {
    public static final String STATE = "STATE";

    public StateReaction(DaemonController controller, String body) {
        super(controller, body);
    }

    @Override
    public final void react() {
        String state;
        // The name is the second comma-separated field and, for RECONNECTING, the reason is the
        // third. A body with no comma is ignored.
        String[] parts = body.split(",");
        if (parts.length > 1) {
            state = parts[1];
            if ("CONNECTED".equals(state)) {
                controller.onConnected();
            } else if ("RESOLVE".equals(state)) {
                controller.sendEvent(VpnState.OK_OPENVPN_STATE_RESOLVE);
            } else if ("WAIT".equals(state)) {
                controller.sendEvent(VpnState.OK_OPENVPN_STATE_WAIT);
            } else if ("AUTH".equals(state)) {
                controller.sendEvent(VpnState.OK_OPENVPN_STATE_AUTH);
            } else if ("GET_CONFIG".equals(state)) {
                controller.sendEvent(VpnState.OK_OPENVPN_STATE_GET_CONFIG);
            } else if ("ASSIGN_IP".equals(state)) {
                controller.sendEvent(VpnState.OK_OPENVPN_STATE_ASSIGN_IP);
            } else if ("RECONNECTING".equals(state)) {
                // A "tls-error" reason becomes ERR_TLS. Any other or missing reason becomes
                // ERR_DISCONNECTED.
                if (parts.length > 2 && "tls-error".equals(parts[2])) {
                    controller.sendEvent(VpnState.ERR_TLS, body);
                } else {
                    controller.sendEvent(VpnState.ERR_DISCONNECTED,
                            "Non-specific STATE_RECONNECTING error", body);
                }
            } else if ("EXITING".equals(state)) {
                controller.sendEvent(VpnState.OK_OPENVPN_STATE_EXITING);
            }
        }
    }
}
