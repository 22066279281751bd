/*
 * Turns a BYTECOUNT body of two comma-separated numbers into a byte-count update event on the
 * controller. A body whose numbers fail to parse becomes a daemon-communication error event
 * instead.
 */
package com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.vpn.state.VpnState;

public final class BytecountReaction extends Reaction {
    public static final String BYTECOUNT = "BYTECOUNT";

    public BytecountReaction(DaemonController controller, String body) {
        super(controller, body);
    }

    @Override
    public final void react() {
        String[] countPair = body.split(",");
        // A body with no comma gives one part and is dropped without any event. Parts past the
        // second are ignored, so "120,340" sends 120 and 340.
        if (countPair.length > 1) {
            try {
                controller.sendEvent(VpnState.OK_OPENVPN_BYTECOUNT_UPDATE,
                        Long.parseLong(countPair[0]), Long.parseLong(countPair[1]));
            } catch (NumberFormatException e) {
                AppLog.logException(e);
                controller.sendEvent(VpnState.ERR_OPENVPN_DEMON_COMMUNICATION,
                        "NumberFormatException during daemon message parse", body);
            }
        }

    }
}
