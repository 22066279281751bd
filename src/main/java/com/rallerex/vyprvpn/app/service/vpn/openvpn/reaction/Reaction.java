/*
 * Base of every daemon message handler: it holds the controller and message body, logs each
 * creation, and leaves react() to subclasses.
 */
package com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction;

import com.rallerex.vyprvpn.app.common.log.AppLog;

public abstract class Reaction {
    DaemonController controller;
    String body;

    public Reaction(DaemonController controller, String body) {
        this.body = body;
        // Byte-count notices arrive every second once enabled, so they are logged at verbose level
        // rather than debug.
        if (this instanceof BytecountReaction) {
            AppLog.verbose("Create OpenVPN Reaction", "type: " + this.getClass().getSimpleName()
                    + " body: " + body);
        } else {
            AppLog.debug("Create OpenVPN Reaction", "type: " + this.getClass().getSimpleName() +
                    " body: " + body);
        }
        this.controller = controller;
    }

    public abstract void react();
}
