/*
 * Runnable that pings one server and publishes the result. run looks the host name up in the
 * controller's database and pings the server's IP through VpnBusinessThread.pingHost on the
 * calling thread. It then writes the server's values back to the servers content provider and
 * broadcasts serverPingUpdate locally. ServerPingReceiver queues these tasks and consumes the
 * broadcast.
 */
package com.rallerex.vyprvpn.app.service.account2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;
import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;

/*
 * Run a Ping request for a server
 */
public final class ServerListPingTask implements Runnable {

    final ConnectionController controller;

    /**
     * The server is looked up by this name when the task runs, not at construction.
     */
    final String hostName;

    public ServerListPingTask(ConnectionController controller, String hostName) {
        this.controller = controller;
        this.hostName = hostName;
    }

    @Override
    public final void run() {

        ServerInfo server = controller.database.getServerByHostName(hostName);
        // An unknown host name does nothing: no ping, no update and no broadcast.
        if (server != null) {
            // The time is logged and broadcast exactly as returned, with no rounding.
            // ServerPingReceiver treats a negative value as no answer.
            double time = VpnBusinessThread.pingHost(server.ipAddress);
            AppLog.debug("Ping -> " + server.name + ":" + server.ipAddress + " time: " + time);

            // Update provider
            ContentResolver resolver = controller.database.context.getContentResolver();
            // These values come from the server object alone. The measured time travels only in
            // the broadcast below.
            ContentValues data = VpnDataRepository.toContentValues(server);
            // Only rows whose HostName equals the server's own host name are updated.
            resolver
                    .update(VyprDataProvider.SERVERS_URI, data, "HostName=?",
                            new String[]{server.hostName});

            // Broadcast result
            Context context = controller.host.context;
            // Receivers get the host name and the ping time as extras.
            final Intent intent = new Intent(MessageTypes.serverPingUpdate);
            // The host name sent is the one stored on the server record, and ServerPingReceiver
            // matches rows against it.
            intent.putExtra(MessageTypes.serverHostName, server.hostName);
            intent.putExtra(MessageTypes.pingResult, time);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
