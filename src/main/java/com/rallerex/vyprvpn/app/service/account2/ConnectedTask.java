/*
 * Runs after a connection succeeds. It refreshes the IP location through the account manager, then
 * logs a "Connect success" entry with the targeted server, the saved external IP and the last
 * connected port, reports the event to analytics, and updates widgets. These steps run in that
 * order on whatever thread executes the task.
 */
package com.rallerex.vyprvpn.app.service.account2;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.log.ConnectionEntry;
import com.rallerex.vyprvpn.app.common.log.ConnectionLogger;
import com.rallerex.vyprvpn.app.common.log.ConnectionAnalytics;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;

final class ConnectedTask implements Runnable {
    final VpnBusinessThread owner;

    ConnectedTask(VpnBusinessThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.connector.updateIpLocation();

        AppSettings mSettings = VpnApplication.getInstance().appSettings;
        ServerInfo targetedServerInfo = mSettings.getTargetedServer();
        // If no server is targeted, the entry gets an empty server name rather than failing.
        String serverName = targetedServerInfo == null ? "" : targetedServerInfo.name;
        String vyprIp = mSettings.getExternalIp();
        String port = String.valueOf(VpnApplication.getInstance().appSettings.getLastPortConnected());
        // Log Event
        ConnectionEntry connectionEntry = new ConnectionEntry("Connect success");
        connectionEntry.server = serverName;
        connectionEntry.port = port;
        connectionEntry.vyprIp = vyprIp;
        ConnectionLogger.logEvent(connectionEntry);
        ConnectionAnalytics.trackConnectionEvent("Connect Success", true, false, "");

        // Update Widget
        owner.connectionHelper.updateWidgets();
    }
}
