/*
 * Watches for the daemon's notice that its management unix socket is listening, then asks the
 * controller to switch to the management thread. A failure to switch becomes a communication error
 * event.
 */
package com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.vpn.state.VpnState;

import java.io.IOException;

public final class ManagementSocketReaction extends Reaction {

    public ManagementSocketReaction(DaemonController controller, String body) {
        super(controller, body);
    }

    @Override
    public final void react() {
        if (body.startsWith("unix domain socket listening on")) {
            // The limit of 2 keeps everything after the phrase, such as a socket path, together as
            // the second part.
            String[] openvpnMessageParts = body.split("unix domain socket listening on", 2);
            if (openvpnMessageParts.length > 1) {
                try {
                    controller.switchToManagementThread();
                } catch (IOException e) {
                    AppLog.logException(e);
                    controller.sendEvent(VpnState.ERR_OPENVPN_DEMON_COMMUNICATION,
                            "IOException while switching management thread", body);
                }
            } else {
                controller.sendEvent(VpnState.ERR_OPENVPN_DEMON_COMMUNICATION,
                        "expected additional argument while parsing daemon message", body);
            }
        }
    }
}
