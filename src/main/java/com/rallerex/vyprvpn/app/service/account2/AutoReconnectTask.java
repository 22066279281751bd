/*
 * A timer task that, each time it fires, posts an auto-reconnect trigger event to its state
 * machine by calling postEvent from the timer's thread.
 */
package com.rallerex.vyprvpn.app.service.account2;

import com.rallerex.vyprvpn.app.common.log.ConnectionCause;

import java.util.TimerTask;

final class AutoReconnectTask extends TimerTask {
    final VpnStateMachine owner;

    AutoReconnectTask(VpnStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.postEvent(ConnectionEvent.TRIGGER_EVENT, ConnectionCause.AUTO_RECONNECT, null);
    }
}
