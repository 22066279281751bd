/*
 * A Callable that pings one server's IP address and returns itself, so findFastestServer can sort
 * finished tasks by ping time and read back the server.
 */
package com.rallerex.vyprvpn.app.service.account2;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;

import java.util.concurrent.Callable;

final class PingTask implements Comparable<PingTask>, Callable<PingTask> {
    ServerInfo server;
    private double pingTime;
    final AccountManager owner;

    @Override
    public PingTask call() throws Exception {
        pingTime = VpnBusinessThread.pingHost(server.ipAddress);
        AppLog.debug("Ping -> " + server.name + ":" + server.ipAddress + " time: " + pingTime);
        // A result of -1 is held back two seconds, past the one-second wait in findFastestServer.
        // Such a host, which would otherwise sort first, is normally not collected.
        if (pingTime == -1) {
            Thread.sleep(2000);
        }
        return this;
    }

    @Override
    public int compareTo(PingTask another) {
        // Orders tasks by ascending ping time, lowest first.
        return Double.compare(this.pingTime, another.pingTime);
    }

    PingTask(AccountManager owner, ServerInfo server) {
        this.owner = owner;
        this.server = server;
    }
}
