/*
 * Timer task that clears the machine's pending-reconnect flag and then posts a reconnect event to
 * its handler.
 */
package com.rallerex.vyprvpn.app.service.account2;

import java.util.TimerTask;

final class ReconnectTask extends TimerTask {
    final VpnStateMachine machine;

    ReconnectTask(VpnStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public final void run() {
        this.machine.reconnectScheduled.set(false);
        this.machine.postEvent(ConnectionEvent.RECONNECT_EVENT,null,null);
    }
}
