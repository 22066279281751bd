/*
 * Reports the outcome of a hold release: daemon init on first start, reconnect while reconnecting.
 * Other SUCCESS bodies are ignored.
 */
package com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction;

import com.rallerex.vyprvpn.app.service.vpn.state.VpnState;

public final class SuccessReaction extends Reaction {
    public static final String SUCCESS = "SUCCESS";

    public SuccessReaction(DaemonController controller, String body) {
        super(controller, body);
    }

    @Override
    public final void react() {
        if ("hold release succeeded".equals(body)) {
            // Checked in the same order as in HoldReaction, so the event matches the command that
            // was sent.
            if (controller.isInitialStart()) {
                controller.sendEvent(VpnState.OK_OPENVPN_DEMON_INIT);
            } else if (controller.isReconnecting()) {
                controller.sendEvent(VpnState.OK_STATE_RECONNECT);
            }
        }
    }
}
