/*
 * Refreshes the IP location through the account manager after a disconnect; VpnBusinessThread runs
 * it on an executor rather than on the calling thread.
 */
package com.rallerex.vyprvpn.app.service.account2;

final class DisconnectTask implements Runnable {
    final VpnBusinessThread owner;

    DisconnectTask(VpnBusinessThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.connector.updateIpLocation();
    }
}
