/*
 * Drives the ping column of the server list. pingServers clears the adapter's pings and queues one
 * ServerListPingTask per pingable row on the fast network executor. Each task later broadcasts its
 * result back here. onReceive matches the broadcast host name against the ServerItem rows, stores
 * a rounded time and a colour band, and redraws the list. Both sides walk the adapter's items
 * list, which is the state they share.
 */
package com.rallerex.vyprvpn.app.frontend.ui.serverlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.util.OperationExecutor;
import com.rallerex.vyprvpn.app.common.util.OperationType;
import com.rallerex.vyprvpn.app.service.account2.ConnectionController;
import com.rallerex.vyprvpn.app.service.account2.ServerListPingTask;

/**
 * Pings the servers of a list and, registered for serverPingUpdate, shows each result on the rows
 * of that server as it arrives.
 */
public final class ServerPingReceiver extends BroadcastReceiver {
    final ServerListAdapter adapter;

    public ServerPingReceiver(ServerListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Clears the shown pings and starts one ServerListPingTask per server row. ServerListPingTask
     * finds the server by the ping key ServerItem gives, its region; headers and the fastest entry
     * give "No Test" and are not pinged.
     */
    public void pingServers() {
        // Clearing first means rows whose task never broadcasts keep no stale value from an
        // earlier run.
        adapter.resetPings();
        ConnectionController controller = VpnApplication.getInstance().vpnBusinessThread.connectionHelper;
        for (ServerListItem item : adapter.items) {
            // The constant sits on the left, so a null key is not filtered out here and is passed
            // on to a task.
            if (!"No Test".equals(item.getPingKey())) {
                OperationExecutor.getExecutor(OperationType.FastNetworkOperation)
                        .execute(new ServerListPingTask(controller, item.getPingKey()));
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String hostName = intent.getStringExtra(MessageTypes.serverHostName);
        // A missing pingResult extra reads as -1.0, the same as no answer.
        double time = intent.getDoubleExtra(MessageTypes.pingResult, -1.0);
        for (ServerListItem item : adapter.items) {
            // A null host name matches no row. Several rows with the same host name all receive
            // the same result.
            if (item instanceof ServerItem && hostName != null && hostName.equals(item.getServer().hostName)) {
                ServerItem serverItem = (ServerItem) item;
                // -1 means the server did not answer.
                serverItem.ping = time < 0 ? -1 : (int) Math.round(time);
                // Bands: under 100 ms is green, 100 up to just under 250 is yellow, and 250 or
                // more or no answer is red. The colour uses the raw time, not the rounded ping, so
                // 99.6 shows a ping of 100 but stays green.
                if (time < 0 || time >= 250) {
                    serverItem.color = ServerColor.RED;
                } else if (time >= 100) {
                    serverItem.color = ServerColor.YELLOW;
                } else {
                    serverItem.color = ServerColor.GREEN;
                }
            }
        }
        // The rows are inflated again, now with the ping column.
        adapter.notifyDataSetChanged();
    }
}
