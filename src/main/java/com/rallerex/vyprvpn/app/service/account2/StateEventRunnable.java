/*
 * Applies one posted connection event to the VPN state machine on the machine's handler thread,
 * while holding the VpnStateMachine class lock. Before acting, it may wait for a password to be
 * entered. It drops the event if the password prompt was dismissed or the session is not valid.
 * Each event then checks the machine's current state and does one or more of these: moves the
 * state through changeState, asks for VPN permission, posts a follow-up event back through
 * postEvent, starts a connection, or schedules a backoff retry on the machine's timer. The retry
 * counters, the timer and the reconnect flag are static on VpnStateMachine and are shared with
 * ReconnectTask.
 */
package com.rallerex.vyprvpn.app.service.account2;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.MessageTypes;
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
import com.rallerex.vyprvpn.app.service.api.ResultCode;
import com.rallerex.vyprvpn.beta.R;

// state event runnable
final class StateEventRunnable implements Runnable
{
    /**
     * Event to apply, as passed to postEvent by the caller.
     */
    final ConnectionEvent event;
    /**
     * Optional extras from postEvent. Only CONNECTION_LOST reads it, taking the disconnect reason
     * and daemon message keys, and only when the bundle is non-null and non-empty.
     */
    final Bundle data;
    /**
     * Machine whose state, settings and service this event reads and changes.
     */
    final VpnStateMachine machine;

    StateEventRunnable(VpnStateMachine machine, ConnectionEvent event, Bundle data)
    {
        this.machine = machine;
        this.event = event;
        this.data = data;
    }

    /**
     * Steps run in order: password wait, dismissal check, session check, then one event branch. An
     * event with no branch for the current state leaves the machine unchanged.
     */
    public final void run()
    {
        // All of the event handling, including the password wait, runs inside this lock. Any other
        // code synchronized on the VpnStateMachine class waits until the event finishes.
        synchronized (VpnStateMachine.class)
        {
            // Polls every 200 ms while the password is not saved, no password is held in memory and
            // the session is valid. It stops when the password prompt is dismissed or one of those
            // conditions changes. This blocks the handler thread, and an interrupt is swallowed so
            // the wait continues.
            while(VpnApplication.getInstance().appSettings.isDontSavePasswordEnabled() && VpnApplication.getInstance().password == null &&
                    VpnApplication.getInstance().appSettings.isSessionValid() && !VpnApplication.getInstance().appSettings.isRequestPasswordDismissed())
            {
                try {
                    VpnApplication.getInstance().appSettings.getPassword();
                    AppLog.debug("StateMachine", "Waiting for user to enter password - waiting some more");
                    Thread.sleep(200);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // A dismissed prompt cancels this one event and keeps the machine in its current
            // state. The flag is cleared first so that later events are processed again.
            if(VpnApplication.getInstance().appSettings.isRequestPasswordDismissed()){
                VpnApplication.getInstance().appSettings.setRequestPasswordDismissed(false);
                return;
            }

            // With no valid session the event is dropped, with no state change and no retry.
            if (VpnApplication.getInstance().appSettings.isSessionValid()) {

                switch (event) {
                    case TRIGGER_EVENT:
                        // Trigger events act only from DISCONNECTED and are ignored in any other
                        // state.
                        if (machine.state == ConnectionState.DISCONNECTED) {
                            // A pending reconnect takes precedence. Its timer task is cancelled,
                            // and a reconnect event is posted in its place, which finds the
                            // machine still DISCONNECTED.
                            if(machine.reconnectScheduled.get()) {
                                VpnStateMachine.replaceTimer();
                                machine.postEvent(ConnectionEvent.RECONNECT_EVENT, null, null);
                            }
                            else {
                                // PERMISSION_PENDING is set before permission is checked because
                                // the grant event that comes back acts only from that state. The
                                // requested event names which grant to post when the user allows
                                // it.
                                machine.changeState(ConnectionState.PERMISSION_PENDING);
                                if (VpnEventHandler.isVpnPermissionGranted()) {
                                    machine.postEvent(ConnectionEvent.TRIGGER_PERMISSION_GRANTED, null, null);
                                } else {
                                    machine.service.connectionHandler.requestVpnPermission(ConnectionEvent.TRIGGER_PERMISSION_GRANTED);
                                }
                            }
                        }
                        break;
                    case USER_CONNECT_BUTTON_HIT:
                        // Without any network the manual connect is not attempted. Auto-connect is
                        // marked paused and the backoff is reset, and the state stays as it is.
                        if (machine.state == ConnectionState.DISCONNECTED && !NetworkConnectivity.isAnyNetworkConnected(machine.service.context)) {
                            machine.settings.setPausedAutoConnect(true);
                            machine.resetRetries();
                        } else if (machine.state == ConnectionState.DISCONNECTED || machine.state == ConnectionState.PERMISSION_PENDING) {
                            machine.settings.setPausedAutoConnect(false);
                            machine.settings.setPausedReconnect(false);
                            machine.changeState(ConnectionState.PERMISSION_PENDING);
                            // Resetting retries cancels any scheduled reconnect or trigger task,
                            // so a manual connect starts a fresh backoff from one second.
                            machine.resetRetries();
                            if (VpnEventHandler.isVpnPermissionGranted()) {
                                machine.postEvent(ConnectionEvent.MANUAL_PERMISSION_GRANTED, null, null);
                            } else {
                                machine.service.connectionHandler.requestVpnPermission(ConnectionEvent.MANUAL_PERMISSION_GRANTED);
                            }
                        }
                        break;

                    case RECONNECT_EVENT:
                        // No network: the reconnect is parked by setting the paused-reconnect
                        // flag, and the backoff is reset.
                        if (machine.state == ConnectionState.DISCONNECTED && !NetworkConnectivity.isAnyNetworkConnected(machine.service.context)) {
                            machine.settings.setPausedReconnect(true);
                            machine.resetRetries();
                        } else if (machine.state == ConnectionState.DISCONNECTED) {
                            machine.settings.setPausedAutoConnect(false);
                            machine.settings.setPausedReconnect(false);
                            machine.changeState(ConnectionState.PERMISSION_PENDING);
                            if (VpnEventHandler.isVpnPermissionGranted()) {
                                machine.postEvent(ConnectionEvent.RECONNECT_PERMISSION_GRANTED, null, null);
                            } else {
                                machine.service.connectionHandler.requestVpnPermission(ConnectionEvent.RECONNECT_PERMISSION_GRANTED);
                            }
                        }
                        break;
                    case MANUAL_PERMISSION_GRANTED:
                        // The grant is honoured only while the machine is still
                        // PERMISSION_PENDING. A grant that arrives after a denial has moved the
                        // machine to DISCONNECTED is ignored.
                        if (machine.state == ConnectionState.PERMISSION_PENDING) {
                            machine.changeState(ConnectionState.MANUAL_CONNECTING);
                            // A pending close-UI request is consumed here and sent as a local
                            // broadcast before the connection starts.
                            if (machine.service.connectionStatus.closeUiRequested) {
                                //clear it in any case
                                machine.service.connectionStatus.closeUiRequested = false;
                                AppLog.debug(" CLOSE UI ");
                                Intent intent = new Intent(MessageTypes.cmdRequestCloseUi);
                                LocalBroadcastManager.getInstance(machine.service.connectionHelper.host.context).sendBroadcast(intent);
                            }
                            // startConnection picks the server and runs the connect on another
                            // executor, so this branch returns without waiting for the result.
                            machine.startConnection();
                        }
                        break;
                    case RECONNECT_PERMISSION_GRANTED:
                        if (machine.state == ConnectionState.PERMISSION_PENDING) {
                            machine.changeState(ConnectionState.RECONNECT_CONNECTING);
                            // Reconnect attempts add an analytics message that the manual and
                            // trigger paths do not send.
                            ConnectionAnalytics.logMessage("connect","auto reconnect");
                            machine.startConnection();
                        }
                        break;
                    case TRIGGER_PERMISSION_GRANTED:
                        if (machine.state == ConnectionState.PERMISSION_PENDING) {
                            machine.changeState(ConnectionState.TRIGGER_CONNECTING);
                            machine.startConnection();
                        }
                        break;
                    case PERMISSION_DENIED:
                        // Denial returns to DISCONNECTED only from PERMISSION_PENDING, and no
                        // retry is scheduled.
                        if (machine.state == ConnectionState.PERMISSION_PENDING) {
                            machine.changeState(ConnectionState.DISCONNECTED);
                        }
                        break;
                    case CONNECTION_FAILED_AUTH:
                        // The tunnel is torn down before the account check, in every state, so the
                        // failure branches below only change state and report.
                        machine.service.connectionHandler.disconnect();
                        AppSettings authSettings = VpnApplication.getInstance().appSettings;
                        // A fresh account fetch decides the path. A credentials error skips this
                        // block and goes to the auth-error handling after it; any other result
                        // runs the checks inside the block.
                        boolean isCredentialsError = machine.service.connectionHandler.owner.connector.fetchAccount().result.equals
                                (ResultCode.RESULT_ERROR_CREDENTIALS);

                        if (!isCredentialsError)
                        {
                            AppLog.verbose("auth check", "auth check passed");
                            // An expired account moves to DISCONNECTED, logs and tracks the
                            // failure, broadcasts ACTION_ACCOUNT_EXPIRED and schedules no retry.
                            if (authSettings.isAccountExpired()) {
                                machine.changeState(ConnectionState.DISCONNECTED);
                                VpnEventHandler eventHandler = machine.service.connectionHandler;
                                ConnectionLogger.logConnectFailure("account expired", null);
                                ConnectionAnalytics.trackConnectionEvent("Connect Failure", true, true, "account expired");
                                eventHandler.owner.connectionHandler.disconnect();
                                Intent intent = new Intent(MessageTypes.ACTION_ACCOUNT_EXPIRED);
                                LocalBroadcastManager.getInstance(eventHandler.owner.connectionHelper.host.context).sendBroadcast(intent);
                            } else {
                                // The reaction depends on which kind of connect failed. States
                                // without a case here only reach the usage-threshold check below.
                                switch (machine.state) {
                                    case MANUAL_CONNECTING:
                                        machine.changeState(ConnectionState.DISCONNECTED);
                                        // When the data cap is reached, the expired broadcast
                                        // replaces the error message. This break only leaves the
                                        // inner switch, so checkUsageThreshold still runs.
                                        if (authSettings.isDataCapReached()) {
                                            machine.service.connectionHelper.broadcastAccountExpired(true);
                                            break;
                                        }
                                        // canAutoReconnect() is true only for a usage-based
                                        // account with no data left, so the auth-failure message
                                        // is broadcast when the account is not in that condition.
                                        if (!machine.canAutoReconnect()) {
                                            VpnEventHandler eventHandler = machine.service.connectionHandler;
                                            ConnectionAnalytics.logAuthError(eventHandler.owner.context);
                                            eventHandler.owner.connectionHandler.disconnect();
                                            eventHandler.owner.connectionHelper.broadcastAcknowledgeMessage(
                                                    eventHandler.owner.getResourceString(R.string.vpn_connect_error_message) + " "
                                                    + eventHandler.owner.getResourceString(R.string.app_login_openvpn_auth_fail));
                                        }
                                        break;
                                    case RECONNECT_CONNECTING:
                                        AppLog.verbose("auth check", "reconnect connecting auth error");
                                        machine.changeState(ConnectionState.DISCONNECTED);
                                        // A retry is scheduled only when neither data check holds.
                                        // Otherwise the auto-reconnect setting is turned off and
                                        // no retry follows.
                                        if (!machine.canAutoReconnect() && !authSettings.isDataCapReached()) {
                                            AppLog.verbose("auth check", "auth check passed");
                                            machine.scheduleReconnect();
                                            break;
                                        }
                                        authSettings.setAutoReConnect(false);
                                        break;
                                    case TRIGGER_CONNECTING:
                                        // This branch leaves the state at TRIGGER_CONNECTING and
                                        // schedules a trigger retry in every sub-case. Before that
                                        // it reports the data cap or, when no data condition
                                        // holds, invalidates the session and clears the stored
                                        // password.
                                        if (authSettings.isDataCapReached()) {
                                            machine.service.connectionHelper.broadcastAccountExpired(true);
                                        } else if (!machine.canAutoReconnect()) {
                                            VpnEventHandler eventHandler = machine.service.connectionHandler;
                                            ConnectionAnalytics.logAuthError(eventHandler.owner.context);
                                            AppSettings triggerSettings = VpnApplication.getInstance().appSettings;
                                            eventHandler.owner.connectionHandler.disconnect();
                                            // Marking the session invalid makes later events stop
                                            // at the session check until the session is valid
                                            // again.
                                            triggerSettings.setSessionValid(false);
                                            triggerSettings.clearPassword();
                                            eventHandler.owner.connectionHelper.broadcastAcknowledgeMessage(
                                                    eventHandler.owner.getResourceString(R.string.vpn_connect_error_message) + " "
                                                    + eventHandler.owner.getResourceString(R.string.app_login_openvpn_auth_fail));
                                            eventHandler.owner.connectionStatus.authFailed = true;
                                        }
                                        machine.scheduleTrigger();
                                        break;
                                    default:
                                        break;
                                }
                                // Runs for every non-expired account once the state-specific
                                // handling is done, including states that matched no case.
                                machine.service.connectionHelper.checkUsageThreshold();
                            }
                            // Leaves the event switch so the credentials-error handling below is
                            // skipped.
                            break;
                        }

                        // Credentials error: whatever the connecting state, the machine goes to
                        // DISCONNECTED, schedules no retry and broadcasts ACTION_AUTH_ERROR.
                        machine.changeState(ConnectionState.DISCONNECTED);
                        AppLog.verbose("auth check", "auth check failed");
                        VpnEventHandler failedHandler = machine.service.connectionHandler;
                        ConnectionAnalytics.logAuthError(failedHandler.owner.context);
                        failedHandler.owner.connectionHandler.disconnect();
                        Intent authErrorIntent = new Intent(MessageTypes.ACTION_AUTH_ERROR);
                        LocalBroadcastManager.getInstance(failedHandler.owner.context).sendBroadcast(authErrorIntent);
                        break;
                    case CONNECTION_SUCCESSFUL:
                        AppSettings appSettings = VpnApplication.getInstance().appSettings;
                        // The external IP flag, the start time and the CONNECTED display state are
                        // set in any state, before the machine state is checked.
                        appSettings.setExternalIpResolved(false);
                        if (machine.connectCause == ConnectionCause.MANUAL_CONNECT_IN_APP) {
                            appSettings.addApptentiveEvent("user_in_app_connection_event");
                        }
                        // Start time in elapsed-realtime milliseconds. DISCONNECT_BUTTON_HIT and
                        // CONNECTION_LOST subtract it from the current value to get the session
                        // length.
                        machine.service.connectionStatus.connectStartTime = SystemClock.elapsedRealtime();
                        machine.service.connectionHelper.updateConnectionState(com.rallerex.vyprvpn.app.common.ConnectionState.CONNECTED);

                        ConnectedTask connectedTask = new ConnectedTask(machine.service);
                        // ConnectedTask runs on the fast network executor, off the handler thread.
                        OperationExecutor.getExecutor(OperationType.FastNetworkOperation).execute(connectedTask);
                        // Only connecting states advance. Manual and reconnect attempts become
                        // CONNECTED and trigger attempts become TRIGGER_CONNECTED, and each clears
                        // the backoff. From any other state the machine state stays as it was.
                        if (machine.state == ConnectionState.MANUAL_CONNECTING || machine.state == ConnectionState.RECONNECT_CONNECTING) {
                            machine.changeState(ConnectionState.CONNECTED);
                            // Connection successful, reset
                            machine.resetRetries();
                        } else if (machine.state == ConnectionState.TRIGGER_CONNECTING) {
                            machine.changeState(ConnectionState.TRIGGER_CONNECTED);
                            machine.resetRetries();
                        }
                        // In per-app mode the app monitor is stopped once connected.
                        // FINISHED_DISCONNECTING starts it again.
                        if(appSettings.isPerAppEnabled()) {
                            ConnectionController.stopAppMonitor();
                        }
                        break;
                    case DISCONNECT_BUTTON_HIT:
                        // Disconnect acts from both connected states and all three connecting
                        // states, so a tap also ends an attempt in progress.
                        if (machine.state == ConnectionState.CONNECTED || machine.state == ConnectionState.TRIGGER_CONNECTED
                                || machine.state == ConnectionState.MANUAL_CONNECTING
                                || machine.state == ConnectionState.RECONNECT_CONNECTING
                                || machine.state == ConnectionState.TRIGGER_CONNECTING
                                ) {
                            machine.settings.setExternalIpResolved(false);

                            // Duration is in whole seconds and stays 0 when disconnecting from a
                            // connecting state. Example: start 10000 ms and now 75500 ms gives
                            // 65500 / 1000 = 65.
                            long duration = 0;
                            if (machine.state == ConnectionState.CONNECTED) {
                                duration = (SystemClock.elapsedRealtime() - machine.service.connectionStatus.connectStartTime) / 1000;

                            }
                            else if (machine.state == ConnectionState.TRIGGER_CONNECTED) {
                                duration = (SystemClock.elapsedRealtime() - machine.service.connectionStatus.connectStartTime) / 1000;
                            }
                            // DISCONNECTING is entered before the daemon is stopped, so
                            // isConnectingOrConnected already reports false.
                            // FINISHED_DISCONNECTING later completes the move to DISCONNECTED.
                            machine.changeState(ConnectionState.DISCONNECTING);

                            AppSettings appSettingsDisc = VpnApplication.getInstance().appSettings;
                            // The server and protocol are read only for the log entry, and the
                            // server is fetched before disconnect is called.
                            ServerInfo serverDisc = appSettingsDisc.getTargetedServer();
                            machine.service.connectionHandler.disconnect();

                            // Usage-based accounts get a data usage check after each disconnect.
                            if (appSettingsDisc.isAccountUba()) {
                                machine.service.connector.scheduleDataUsageCheck();
                            }

                            String server = serverDisc.name + ' ' + serverDisc.ipAddress;
                            VpnProtocol protocol = appSettingsDisc.getVpnProtocol();
                            String cause = machine.connectCause.toString();
                            ConnectionEntry connEntry = new ConnectionEntry("Disconnect");
                            connEntry.cause = cause;
                            connEntry.server = server;
                            // The value stored is the whole-second duration computed above.
                            connEntry.durationMillis = duration;
                            connEntry.protocol = ConnectionLogger.describeProtocol(protocol);
                            ConnectionLogger.logEvent(connEntry);
                            ConnectionAnalytics.trackConnectionEvent("Disconnect",true, false,"");
                        }
                        break;

                    case CONNECTION_LOST:
                        // The external IP flag and the service-level disconnect apply in every
                        // state, before the per-state handling below.
                        machine.settings.setExternalIpResolved(false);
                        machine.service.disconnect();
                        String daemonMessage = null;
                        String daemonEvent = null;
                        // Extras are read only from a non-empty bundle. Without them, both values
                        // stay null in the failure report.
                        if (data != null && data.isEmpty() == false) {
                            daemonEvent = data.getString("VpnDisconnectReason");
                            daemonMessage = data.getString("VpnDaemonMessage");
                        }

                        long duration = 0;
                        String connectType = null;
                        switch (machine.state) {
                            // Lost while connected: the session length is measured first. The next
                            // step then depends on VPN permission, the auto-reconnect setting and
                            // the trigger rules, checked in that order.
                            case CONNECTED:
                            case TRIGGER_CONNECTED:
                                duration = (SystemClock.elapsedRealtime() - machine.service.connectionStatus.connectStartTime) / 1000;
                                connectType = machine.state.equals(ConnectionState.CONNECTED) ? "Connected" : "TriggerConnected";

                                machine.service.connectionHandler.disconnect();
                                // VPN permission was revoked: the backoff is reset and nothing is
                                // scheduled.
                                if(!VpnEventHandler.isVpnPermissionGranted()) {
                                    machine.resetRetries();
                                }
                                else if(machine.settings.isAutoReConnect() && machine.state.equals(ConnectionState.CONNECTED)) {
                                    AppLog.verbose ("@@@ NewStateMachine", "reconnecting by auto reconnect");
                                    if (machine.canAutoReconnect()) {
                                        machine.settings.setAutoReConnect (false);
                                        machine.service.connectionHelper.checkUsageThreshold();
                                    } else {
                                        machine.scheduleReconnect();
                                    }
                                }
                                else {
                                    // Re-trigger only on a Wi-Fi network that is not trusted or on cellular, when the user allows it
                                    if (NetworkMonitor.autoConnectTrigger(machine.service.context, machine.settings) != null) {
                                        machine.scheduleTrigger();
                                    }
                                }
                                ConnectionAnalytics.reportConnectFailure("Connection lost",connectType, daemonEvent,daemonMessage,duration);
                                if (VpnApplication.getInstance().appSettings.isAccountUba()) {
                                    machine.service.connector.scheduleDataUsageCheck();
                                }
                                // DISCONNECTED is set after scheduling. A scheduled ReconnectTask
                                // later posts RECONNECT_EVENT, which acts only from DISCONNECTED.
                                machine.changeState(ConnectionState.DISCONNECTED);
                                break;
                            case RECONNECT_CONNECTING:
                                // A reconnect attempt that drops schedules the next reconnect with
                                // the doubled delay, and its duration is reported as 0.
                                machine.service.connectionHandler.disconnect();
                                ConnectionAnalytics.reportConnectFailure("Connection lost", "ReconnectConnecting", daemonEvent,daemonMessage, 0L);
                                machine.changeState(ConnectionState.DISCONNECTED);
                                machine.scheduleReconnect();
                                break;
                            case TRIGGER_CONNECTING:
                                // A trigger attempt that drops is retried through scheduleTrigger,
                                // using the same shared backoff.
                                machine.service.connectionHandler.disconnect();
                                ConnectionAnalytics.reportConnectFailure("Connection lost","TriggerConnecting",
                                        daemonEvent,daemonMessage , 0L);
                                machine.changeState(ConnectionState.DISCONNECTED);
                                machine.scheduleTrigger();
                                break;
                            case MANUAL_CONNECTING:
                                // A manual attempt that drops is not retried.
                                machine.service.connectionHandler.disconnect();
                                ConnectionAnalytics.reportConnectFailure("Connection lost","ManualConnecting",
                                        daemonEvent,daemonMessage , 0L);
                                machine.changeState(ConnectionState.DISCONNECTED);
                                break;
                        }
                        break;
                    case FINISHED_DISCONNECTING:
                        // Only the DISCONNECTING state finishes here; a finish event in any other
                        // state is ignored.
                        switch (machine.state) {
                            case DISCONNECTING:
                                // On the way back to DISCONNECTED, the per-app monitor restarts
                                // when enabled and the backoff is reset, which cancels any pending
                                // scheduled task.
                                machine.service.disconnect();
                                machine.changeState(ConnectionState.DISCONNECTED);
                                if (machine.settings.isPerAppEnabled()) {
                                    ConnectionController.startAppMonitor(true);
                                }
                                if (machine.connectCause == ConnectionCause.MANUAL_DISCONNECT_IN_APP) {
                                    machine.settings.addApptentiveEvent("user_in_app_disconnect_event");
                                }
                                machine.resetRetries();
                                break;
                        }
                        break;
                }
            }
        }
    }
}
