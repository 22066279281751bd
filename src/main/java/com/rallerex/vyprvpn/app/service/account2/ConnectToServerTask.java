/*
 * Starts a VPN connection to one server. It records the server on the shared event handler and
 * picks a port for the current protocol: a custom port first, then a saved random one, then a
 * fresh random pick within the protocol's range. It then logs the choice and asks the backend to
 * connect only if the state machine is still connecting or connected. A null server makes the task
 * do nothing.
 */
package com.rallerex.vyprvpn.app.service.account2;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.VpnProtocol;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;

import java.util.Date;

final class ConnectToServerTask implements Runnable {
    final VpnStateMachine owner;
    final ServerInfo server;

    ConnectToServerTask(VpnStateMachine owner, ServerInfo server) {
        this.owner = owner;
        this.server = server;
    }

    @Override
    public final void run() {
        if (server != null) {

            AppSettings settings = VpnApplication.getInstance().appSettings;
            VpnEventHandler connectionHandler = owner.service.connectionHandler;
            // Marks the handler as targeting this server and not yet connected before anything is
            // launched.
            connectionHandler.server = server;
            connectionHandler.connected = false;

            final String serverName = server.name;
            // The backend gets the region with its "vpn.rallerex" part replaced, e.g.
            // "us.vpn.rallerex.com" becomes "us.vyprvpn.com".
            String hostname = server.region.replace("vpn.rallerex", "vyprvpn");
            String ipAddress = server.ipAddress;

            int port;

            // A custom port set for the protocol wins. Otherwise the stored random port is used,
            // where -1 means none has been picked yet.
            if (settings.isPortCustom(settings.getVpnProtocol())) {
                port = settings.getPortCustom(settings.getVpnProtocol());
            } else {
                port = settings.getPortRandom(settings.getVpnProtocol());

                if (port == -1) {
                    int minPort = settings.getPortMin(settings.getVpnProtocol());
                    int maxPort = settings.getPortMax(settings.getVpnProtocol());
                    port = VpnEventHandler.pickRandomPort(minPort, maxPort);

                    // Store the random port for future connections.
                    connectionHandler.settings.setPortRandom(settings.getVpnProtocol(), port);
                }

                // The start time is recorded only on the non-custom path; with a custom port it
                // keeps its earlier value.
                connectionHandler.connectStartTime = new Date().getTime();
            }
            // Saved on both paths, so that ConnectedTask can later log the port in use.
            connectionHandler.settings.setLastPortConnected(port);

            AppLog.debug(String.format("## CONNECT TO VPN ## \n [ name: %s | ip: %s | port: %s | host: %s | chameleon: %s ]",
                    serverName,
                    ipAddress,
                    port,
                    hostname,
                    VpnProtocol.CHAMELEON == settings.getVpnProtocol()));

            // Under the machine's lock: a disconnect that came before this task has moved the
            // machine out of connecting, and one that comes later waits for the launch and stops it.
            synchronized (VpnStateMachine.class) {
                // If the machine has left the connecting and connected states, the launch is
                // skipped and nothing else is reported.
                if (owner.isConnectingOrConnected()) {
                    connectionHandler.vpnBackend.connect(
                            serverName,
                            ipAddress,
                            port,
                            hostname,
                            settings.getUser(),
                            settings.getPassword(),
                            VpnProtocol.CHAMELEON == settings.getVpnProtocol(),
                            connectionHandler.owner.connectionHelper.createMainPendingIntent());
                }
            }

        }
    }
}
