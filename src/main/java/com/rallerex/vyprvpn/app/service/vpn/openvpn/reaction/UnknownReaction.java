/*
 * Receives any line the factory cannot classify. react() does nothing beyond the logging done at
 * creation.
 */
package com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction;

public final class UnknownReaction extends Reaction {
    public UnknownReaction(DaemonController controller, String body) {
        super(controller, body);
    }

    @Override
    public final void react() {
    }
}
