/*
 * Holds the VPN connection state and routes every event through postEvent, which queues a
 * StateEventRunnable on the service handler so events are applied one at a time there. changeState
 * moves the state and pushes each move to the connection helper's display state and to the
 * notification. Retry backoff lives in static fields shared by all instances: one Timer, a delay
 * that doubles from 1 s to a 5-minute cap, an attempt count and a reconnect-pending flag.
 * startConnection picks the target server, logs the attempt and runs the connect on a background
 * executor.
 */
package com.rallerex.vyprvpn.app.service.account2;

import android.os.Bundle;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.VpnProtocol;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.log.ConnectionCause;
import com.rallerex.vyprvpn.app.common.log.ConnectionEntry;
import com.rallerex.vyprvpn.app.common.log.ConnectionLogger;
import com.rallerex.vyprvpn.app.common.log.ConnectionAnalytics;
import com.rallerex.vyprvpn.app.common.util.NetworkConnectivity;
import com.rallerex.vyprvpn.app.common.util.OperationExecutor;
import com.rallerex.vyprvpn.app.common.util.OperationType;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.app.frontend.ui.serverlist.ServerListModel;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unused")
public class VpnStateMachine
{
    /**
     * Number of tasks scheduled since the last resetRetries. startConnection logs it as the
     * attempt number for AUTO_RECONNECT.
     */
    private static int retryCount = 0;
    VpnBusinessThread service;
    public ConnectionState state = ConnectionState.DISCONNECTED;

    /**
     * Last non-null cause given to postEvent; a null cause keeps the previous value.
     * startConnection logs nothing while this is still null.
     */
    public ConnectionCause connectCause;
    /**
     * Replaced rather than reused after each cancel, because a cancelled java.util.Timer throws
     * IllegalStateException on schedule.
     */
    static Timer timer = new Timer();
    /**
     * Delay for the next scheduled task: 1000 ms after a reset, doubled by each scheduleTask up to
     * 300000 ms.
     */
    static private long retryDelayMs = 1000;
    /**
     * True from scheduleReconnect until the ReconnectTask runs or resetRetries clears it.
     * TRIGGER_EVENT checks it to replace the pending reconnect.
     */
    static AtomicBoolean reconnectScheduled = new AtomicBoolean();
    AppSettings settings;

    public VpnStateMachine(VpnBusinessThread service) {
        this.service = service;
        this.settings = VpnApplication.getInstance().appSettings;
    }

    /*
     * Moves to a new state and publishes it
     */
    void changeState(ConnectionState newState) {
        AppLog.debug("moving to state: " + newState);
        // The field is set first because updateUiState and broadcastState both read it.
        this.state = newState;
        updateUiState();
        broadcastState();
    }

    //// ////////
    // Event processing
    // ////
    /**
     * Logs the incoming event and forwards it on to postEvent for state machine processing, without extra data.
     */
    public final void handleEvent(ConnectionEvent event, ConnectionCause cause) {
        AppLog.debug("## STATE MACHINE ##", "Current State: " + state + " State Event: " + event.toString() + ((cause != null) ? " Cause: " + cause.toString() : ""));
        postEvent(event, cause, null);
    }

    public final void postEvent(ConnectionEvent event, ConnectionCause cause, Bundle data) {
        AppLog.debug("## STATE MACHINE ##", "Current State: " + state + " State Event: " + event.toString() + ((cause != null) ? " Cause: " + cause.toString() : ""));
        if(cause != null) {
            connectCause = cause;
        }

        // The event is applied later on the handler thread, so the state is unchanged when this
        // returns.
        service.handler.post(new StateEventRunnable(this,event,data));
    }

    /**
     * Connecting or connected. A disconnect leaves these states before it stops the daemon, so a
     * daemon is wanted only while this holds.
     */
    final boolean isConnectingOrConnected() {
        return state != ConnectionState.DISCONNECTED && state != ConnectionState.PERMISSION_PENDING
                && state != ConnectionState.DISCONNECTING;
    }

    static void resetRetries() {
        // Replacing the timer drops every pending reconnect and trigger task before the counters
        // return to their start values.
        replaceTimer();
        retryCount = 0;
        retryDelayMs = 1000;

        reconnectScheduled.set(false);
    }

    static void replaceTimer() {
        timer.cancel();
        timer.purge();
        timer = new Timer();
    }

    /*******************************************************************
     * TimerTask scheduling
     **************************************************************************/
    final void scheduleReconnect()
    {
        AppLog.debug("Reconnect Event Scheduled");
        // The flag is set before scheduling so that a TRIGGER_EVENT arriving meanwhile sees the
        // pending reconnect.
        reconnectScheduled.set(true);
        scheduleTask(new ReconnectTask(this));
    }


    // Runs the task after the current delay, then doubles the delay up to five minutes
    private static void scheduleTask (TimerTask task) {
        AppLog.debug("Task Scheduled to run in " + retryDelayMs + "ms");
        // Example: after a reset the delays run 1000, 2000, 4000 ... 256000 ms. After that,
        // min(512000, 300000) caps every later delay at 300000 ms.
        timer.schedule(task, retryDelayMs);
        retryDelayMs = Math.min(retryDelayMs * 2, 1000 * 60 * 5);
        retryCount++;
    }

    final void scheduleTrigger() {
        AppLog.debug("Trigger Event Scheduled");
        // Uses the same backoff as reconnects but does not set reconnectScheduled.
        scheduleTask(new AutoReconnectTask(this));
    }

    //// ////////
    // Connection and reconnect processing
    // ////
    /*
     * Tests variables against User settings. Determines whether data has been exceeded or not. Used to see if we
     * should stop a reconnection attempt due to Data Exceeded
     */
    final boolean canAutoReconnect() {
        // True only for a usage-based account whose remaining data is zero or less.
        return settings.isAccountUba() && settings.getRemainingUbaData() <= 0;
    }



    /**
     * Main connection logic for manual, reconnect and triggered connection attempts. Determines which server to
     * connect to, logs the attempt and passes the server to the Connect Task.
     */
    final void startConnection()
    {
        ServerInfo targetedServer;

        if (settings.isFastestServerSelected())
        {
            // get current targeted server
            targetedServer = service.connector.findFastestServer();
            // When no fastest server is found, CONNECTION_LOST is posted instead of connecting.
            // That event's branch for the current connecting state decides whether to retry.
            if (targetedServer == null)
            {
                postEvent(ConnectionEvent.CONNECTION_LOST,null,null);
                return;
            }

            settings.setTargetedServer(targetedServer);
        }
        else
        {
            targetedServer = settings.getTargetedServer();
        }
        String serverName = null;
        // A null target can reach here from the saved-server branch. The fastest-server name is
        // used only for the log, and the null server is still passed to the connect task.
        if(targetedServer == null) {
            serverName = ServerListModel.createFastestServer().name;
        }
        else {
            serverName = targetedServer.name;
        }

        if(connectCause != null) {
            String userIP = VpnApplication.getInstance().appSettings.getExternalIp();
            ConnectionCause cause = connectCause;
            // Both counters were already advanced by scheduleTask. Example: the first reconnect is
            // scheduled at 1000 ms, which leaves retryCount 1 and retryDelayMs 2000, so this
            // attempt logs attempt1 and 2 sec.
            int numTry = retryCount;
            long time = retryDelayMs;
            VpnProtocol protocol = VpnApplication.getInstance().appSettings.getVpnProtocol();
            String dns = VpnApplication.getInstance().appSettings.getDnsType().name();
            String firewalStatus = VpnApplication.getInstance().appSettings.isNatFirewallEnabled() ? "enabled" : "disabled";

            String sCause;
            if (cause == ConnectionCause.AUTO_PERAPP) {
                // For per-app triggers, the last triggering app from preferences is appended to
                // the cause, or an empty string when unset.
                String lastAppTriggered = VpnApplication.getInstance().appSettings.userPrefs.getString(
                        "last_app_trigered", "");
                sCause = cause + ": " + lastAppTriggered;
            } else if (cause == ConnectionCause.AUTO_RECONNECT) {
                String sAttempt = String.valueOf(numTry);
                sCause = cause.toString() + ": attempt" + sAttempt;
            } else {
                sCause = cause.toString();
            }

            String sTime = null;
            if (time > 0) {
                long sec = time / 1000;
                sTime = String.valueOf(sec) + " sec";
            }

            ConnectionEntry connEntry = new ConnectionEntry("Connection start");
            connEntry.server = serverName;
            connEntry.protocol = ConnectionLogger.describeProtocol(protocol);
            connEntry.userIp = userIP;
            connEntry.cause = sCause;
            connEntry.backoff = sTime;
            connEntry.dns = dns;
            connEntry.firewall = firewalStatus;
            ConnectionLogger.logEvent(connEntry);

            ConnectionAnalytics.trackConnectionEvent("Connecting",false,false,null);
        }
        ConnectToServerTask connectTask = new ConnectToServerTask(this,targetedServer);
        // The connect runs on the local operation executor, so the handler thread does not wait
        // for it.
        OperationExecutor.getExecutor(OperationType.LocalOperation).execute(connectTask);

    }



    // Pushes the current state to the connection helper.
    public final void updateUiState() {
        // Eight machine states map onto four display states. PERMISSION_PENDING shows as
        // disconnected, and the trigger states show like their manual ones.
        switch(state) {

            case PERMISSION_PENDING:
            case DISCONNECTED:
                service.connectionHelper.updateConnectionState(com.rallerex.vyprvpn.app.common.ConnectionState.DISCONNECTED);
                break;
            case RECONNECT_CONNECTING:
            case TRIGGER_CONNECTING:
            case MANUAL_CONNECTING:
                service.connectionHelper.updateConnectionState(com.rallerex.vyprvpn.app.common.ConnectionState.CONNECTING);
                break;
            case CONNECTED:
            case TRIGGER_CONNECTED:
                service.connectionHelper.updateConnectionState(com.rallerex.vyprvpn.app.common.ConnectionState.CONNECTED);
                break;
            case DISCONNECTING:
                service.connectionHelper.updateConnectionState(com.rallerex.vyprvpn.app.common.ConnectionState.DISCONNECTING);
                break;
        }
    }

    public final void broadcastState() {

        // The notification gets the state plus whether any network is connected.
        VpnApplication.getInstance().stateNotifier.updateNotification(state,
                NetworkConnectivity.isAnyNetworkConnected(service.context));
    }


}
