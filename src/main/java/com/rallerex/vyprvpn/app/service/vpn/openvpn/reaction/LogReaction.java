/*
 * Handles LOG notices. react() takes no action, so the message only reaches the logs written
 * during creation.
 */
package com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction;

public final class LogReaction extends Reaction {

    public static final String LOG = "LOG";

    public LogReaction(DaemonController controller, String body) {
        super(controller, body);
    }

    @Override
    public final void react() {
    }
}
