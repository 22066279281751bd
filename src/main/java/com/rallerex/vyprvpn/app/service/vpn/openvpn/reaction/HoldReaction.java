/*
 * Answers the daemon's hold notice. On first start it releases the hold and turns on byte-count
 * and state reporting. While reconnecting it only releases the hold.
 */
package com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.vpn.state.VpnState;

import java.io.IOException;

public final class HoldReaction extends Reaction {
    public static final String HOLD = "HOLD";

    public HoldReaction(DaemonController controller, String body) {
        super(controller, body);
    }

    @Override
    public final void react() {
        // Any other HOLD body, or neither flag being set, sends nothing and leaves the daemon
        // held.
        if ("Waiting for hold release".equals(body)) {
            try {
                if (controller.isInitialStart()) {
                    controller.sendEvent(VpnState.OK_OPENVPN_DEMON_START);
                    controller.sendCommand("hold release" + "\n");
                    // "bytecount 1" asks for BYTECOUNT notices every second, which
                    // BytecountReaction handles. "state on" enables the STATE notices that
                    // StateReaction handles.
                    controller.sendCommand("bytecount 1" + "\n");
                    controller.sendCommand("state on" + "\n");
                } else if (controller.isReconnecting()) {
                    controller.sendCommand("hold release\n");
                }
            } catch (IOException e) {
                AppLog.logException(e);
                controller.sendEvent(VpnState.ERR_OPENVPN_DEMON_COMMUNICATION,
                        "IOException from reactHold");
            }
        }
    }
}
