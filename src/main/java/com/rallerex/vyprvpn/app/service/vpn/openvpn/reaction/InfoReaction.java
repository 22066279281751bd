/*
 * Handles INFO notices. react() does nothing, so such messages only reach the logs written while
 * the reaction is created.
 */
package com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction;

public final class InfoReaction extends Reaction {
    public static final String INFO = "INFO";

    public InfoReaction(DaemonController controller, String body) {
        super(controller, body);
    }

    @Override
    public final void react() {
    }
}
