/*
 * Turns VPN backend state callbacks into connection-state updates, traffic statistics and
 * connection events for the owning business thread. The constructor picks a shared backend from
 * VpnManagerRegistry by Android version and subscribes itself, after which onStateChanged receives
 * each state with its arguments. Progress states update the displayed state and remember the last
 * stage reached. A CONNECTED report arms a flag that the next byte-count update with new incoming
 * traffic turns into CONNECTION_SUCCESSFUL. Error states either post CONNECTION_LOST with a reason
 * tied to the last stage or, early in an attempt on a non-custom port, reconnect on a random port.
 */
package com.rallerex.vyprvpn.app.service.account2;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.VpnProtocol;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.log.ConnectionCause;
import com.rallerex.vyprvpn.app.common.log.ConnectionLogger;
import com.rallerex.vyprvpn.app.common.log.ConnectionAnalytics;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.app.service.vpn.state.OpenVpnStateRouter;
import com.rallerex.vyprvpn.app.service.vpn.state.StateListener;
import com.rallerex.vyprvpn.app.service.vpn.state.VpnManagerRegistry;
import com.rallerex.vyprvpn.app.service.vpn.state.VpnState;
import com.rallerex.vyprvpn.app.service.vpn.state.VpnStateDispatcher;
import com.rallerex.vyprvpn.app.service.vpn.state.VpnStateManager;
import com.rallerex.vyprvpn.beta.R;

import java.util.Date;
import java.util.Random;

/**
 * Registered with the backend as its StateListener; its fields keep the byte-count baseline
 * between updates, plus the server, start time and settings that the retry path reads.
 */
public final class VpnEventHandler implements StateListener {
    VpnBusinessThread owner;

    /**
     * Counters and speeds from the previous byte-count sample; a lastSampleTime of 0 means no
     * sample yet, so the first update's time delta is the whole epoch time and its rate term comes
     * out close to zero.
     */
    private Long lastBytesIn = 0l;
    private Long lastBytesOut = 0l;
    private Long speedIn = 0l;
    private Long speedOut = 0l;
    private Long lastSampleTime = 0l;
    /**
     * Set on OK_STATE_CONNECTED and cleared once incoming bytes rise past
     * trafficDownWhenConnected, so success is reported only after traffic actually flows.
     */
    boolean connected = false;
    private Long trafficDownWhenConnected = 0l;
    VpnStateManager vpnBackend;
    /**
     * Last progress stage reached, used to choose the error message; cleared on success and
     * whenever an error is handled.
     */
    private VpnState lastState = null;
    ServerInfo server;
    long connectStartTime;
    AppSettings settings;

    public VpnEventHandler(VpnBusinessThread owner) {
        this.owner = owner;
        Context context = owner.context;

        // API 14 and up use OpenVpnStateRouter, older versions VpnStateDispatcher; each is created
        // lazily in a static registry slot, so every handler on the same branch shares one backend
        // instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (VpnManagerRegistry.primary == null) {
                VpnManagerRegistry.primary = new OpenVpnStateRouter(context);
            }
            vpnBackend = VpnManagerRegistry.primary;
        } else {
            if (VpnManagerRegistry.secondary == null) {
                VpnManagerRegistry.secondary = new VpnStateDispatcher();
            }
            vpnBackend = VpnManagerRegistry.secondary;
        }
        vpnBackend.addListener(this);
        settings = VpnApplication.getInstance().appSettings;
    }


    /**
     * Returns a uniformly random int in the inclusive range min..max: with min 1000 and max 1002,
     * nextInt(3) yields 0..2 and the result is 1000, 1001 or 1002. max must be at least min,
     * otherwise the bound is zero or negative and nextInt throws IllegalArgumentException.
     */
    public static int pickRandomPort(int min, int max) {
        int rand = new Random().nextInt((max - min) + 1) + min;
        AppLog.debug("Getting random port -> " + rand);
        return rand;
    }


    /**
     * VpnService.prepare returns null when the app may already run a VPN and a consent intent
     * otherwise, so null means granted.
     */
    public static boolean isVpnPermissionGranted(){
        Intent intent=VpnService.prepare(VpnApplication.getInstance().getApplicationContext());
        return intent==null;
    }

    /**
     * Hands the system consent intent to the main activity inside a getPermission message,
     * attaching the event to resume once the user agrees. VpnService.prepare gives a non-null
     * intent only while permission is missing, so this is for use when isVpnPermissionGranted is
     * false.
     */
    public final void requestVpnPermission(ConnectionEvent evt) {
        AppLog.debug("Request Android VPN Permission");
        Intent intent = VpnService.prepare(owner.context);
        intent.putExtra("PermissionGrantEvent",evt);

        ConnectionController controller = owner.connectionHelper;
        Intent getPermissionIntent = new Intent(MessageTypes.getPermission);
        getPermissionIntent.putExtra("ArgumentPermissionIntent", intent);
        controller.launchMainWithAction(getPermissionIntent);
    }


    /**
     * Handles state changes reported by the VPN backend.
     *
     * @param state
     * @param obj
     */
    @Override
    public final void onStateChanged(VpnState state, Object... obj) {
        // Progress states record themselves in lastState and map one-to-one onto ConnectionState
        // values pushed through the connection controller.
        switch (state) {


            case OK_OPENVPN_STATE_RESOLVE:
                AppLog.debug("## VPN EVENT ## -> " + state.toString());
                lastState = state;
                owner.connectionHelper.updateConnectionState(ConnectionState.RESOLVING);
                break;
            case OK_OPENVPN_STATE_AUTH:
                lastState = state;
                AppLog.debug("## VPN EVENT ## -> " + state.toString());
                ConnectionLogger.logConnectionState("Authenticating");
                owner.connectionHelper.updateConnectionState(ConnectionState.AUTHENTICATING);
                break;
            case OK_OPENVPN_STATE_GET_CONFIG:
                AppLog.debug("## VPN EVENT ## -> " + state.toString());
                lastState = state;
                owner.connectionHelper.updateConnectionState(ConnectionState.CONFIGURING);
                break;
            case OK_OPENVPN_STATE_ASSIGN_IP:
                AppLog.debug("## VPN EVENT ## -> " + state.toString());
                lastState = state;
                ConnectionLogger.logConnectionState("Assigning IP");
                owner.connectionHelper.updateConnectionState(ConnectionState.ASSIGNING_IP);
                break;
            case OK_STATE_CONNECTED:
                //do not inform of 'connected' event here, instead wait for first traffic update
                AppLog.debug("## VPN EVENT ## -> " + state.toString() + " ip: " + obj[0]);
                // obj[0] carries the assigned address as a String; the baseline is the incoming
                // count from the latest sample, so only bytes received after this point count as
                // proof of a working tunnel.
                owner.connectionStatus.connectedIp = (String) obj[0];
                trafficDownWhenConnected = lastBytesIn;
                connected = true;
                break;
            case OK_OPENVPN_BYTECOUNT_UPDATE:
                // obj[0] and obj[1] are the cumulative incoming and outgoing byte totals as Long.
                Long currentBytesIn = (Long) obj[0];
                Long currentBytesOut = (Long) obj[1];

                //get time since last event
                Long tDelta = System.currentTimeMillis() - lastSampleTime;
                // A zero or negative delta skips the whole sample and leaves the baseline
                // untouched, which avoids dividing by zero when two updates land in the same
                // millisecond.
                if (tDelta > 0) {
                    //we calculate the speed in b/s and then we do an average of the previous rate and the actual flow
                    Long speedInNewValue = ((currentBytesIn - lastBytesIn) * 1000l / tDelta + speedIn) / 2;
                    Long speedOutNewValue = ((currentBytesOut - lastBytesOut) * 1000l / tDelta + speedOut) / 2;
                    // Example: lastBytesIn 10000, currentBytesIn 14000, tDelta 1000 ms and a
                    // previous speedIn of 2000 give (4000*1000/1000 + 2000)/2 = 3000 bytes per
                    // second.
                    owner.connectionStatus.speedIn = speedInNewValue;
                    owner.connectionStatus.speedOut = speedOutNewValue;

                    owner.connectionStatus.bytesIn = currentBytesIn;
                    owner.connectionStatus.bytesOut = currentBytesOut;
                    // Broadcast only after connectionStatus holds the new totals and speeds, so
                    // receivers read current values.
                    owner.connectionHelper.broadcastByteCount();
                    lastSampleTime = System.currentTimeMillis();
                    lastBytesIn = currentBytesIn;
                    lastBytesOut = currentBytesOut;
                    speedIn = speedInNewValue;
                    speedOut = speedOutNewValue;
                }
                // Checked on every update, including ones skipped for speed, against the baseline
                // taken at CONNECTED; the first count above it posts success and then broadcasts
                // the new IP.
                if (connected) {
                    if (currentBytesIn > trafficDownWhenConnected) {
                        connected = false;
                        AppLog.verbose("### BLVPN", "Connect registered, currentTrafficDown=" + currentBytesIn + " TrafficDownWhenConnected=" + trafficDownWhenConnected);
                        owner.eventHandler.postEvent(ConnectionEvent.CONNECTION_SUCCESSFUL, null, null);
                        // Everything done. Let's notify the UI.
                        owner.connectionHelper.broadcastIpUpdate();
                        lastState = null;
                    }
                }


                break;
            // A normal stop from the backend completes a disconnect in progress.
            case OK_STATE_DISCONNECTED:
                AppLog.debug("## VPN EVENT ## -> " + state.toString());
                owner.eventHandler.postEvent(ConnectionEvent.FINISHED_DISCONNECTING, null, null);
                break;

            // Sets the auth error as status text and posts CONNECTION_FAILED_AUTH without extras.
            case ERR_OPENVPN_AUTHENTICATION:
                AppLog.debug("## VPN EVENT ## -> " + state.toString());
                owner.statusMessage = owner.getResourceString(R.string.vpn_err_while_auth);
                Bundle authReason = new Bundle();

                authReason.putString("VpnDisconnectReason", "SSLHandshake Exception");
                owner.eventHandler.postEvent(ConnectionEvent.CONNECTION_FAILED_AUTH, null, null);
                break;

            // SSL and TLS failures go to analytics and are posted as CONNECTION_LOST with the same
            // handshake reason text; the TLS case also passes the daemon message from obj[0] to
            // analytics.
            case ERR_SSL:
                AppLog.debug("## VPN EVENT ## -> " + state.toString());
                ConnectionAnalytics.trackConnectFailure("SSLHandshake Exception");
                Bundle sslReason = new Bundle();
                sslReason.putString("VpnDisconnectReason", "SSLHandshake Exception");
                owner.eventHandler.postEvent(ConnectionEvent.CONNECTION_LOST, null, sslReason);
                break;

            case ERR_TLS:
                AppLog.debug("## VPN EVENT ## -> " + state.toString() + " daemonMessage: " + obj[0]);
                ConnectionAnalytics.trackConnectFailureReason("TLS Error", (String) obj[0]);
                Bundle tlsReason = new Bundle();
                tlsReason.putString("VpnDisconnectReason", "SSLHandshake Exception");
                owner.eventHandler.postEvent(ConnectionEvent.CONNECTION_LOST, null, tlsReason);
                break;


            // Four daemon and interface failures share one path that either ends the attempt or
            // retries on another port.
            case ERR_OPENVPN_ENV_INIT:
            case ERR_CREATING_VIRTUAL_INTERFACE:
            case ERR_OPENVPN_DEMON_COMMUNICATION:
            case ERR_DISCONNECTED:
                // After a disconnect, what the stopped daemon reports is no error.
                if (!owner.eventHandler.isConnectingOrConnected()) {
                    break;
                }
                String vpnErrorMessage = null;
                String daemonMessage = null;
                // For all but the virtual-interface error, obj[0] is read as the error message and
                // obj[1], when present, as the daemon message; both go to analytics.
                if (state != VpnState.ERR_CREATING_VIRTUAL_INTERFACE) {
                    if (obj.length > 1) {
                        vpnErrorMessage = (String) obj[0];
                        daemonMessage = (String) obj[1];
                        ConnectionAnalytics.trackConnectFailureReason(vpnErrorMessage, daemonMessage);
                    } else {
                        vpnErrorMessage = (String) obj[0];
                        ConnectionAnalytics.trackConnectFailure(vpnErrorMessage);
                    }
                }

                // Gives up when the interface could not be created, the user set a custom port, or
                // more than 60000 ms (one minute) have passed since connectStartTime; e.g. a
                // failure 30 s into a connect on a default port skips this block and retries,
                // while the same failure at 61 s posts CONNECTION_LOST.
                if (state == VpnState.ERR_CREATING_VIRTUAL_INTERFACE || settings.isPortCustom(settings.getVpnProtocol()) || ((new Date().getTime() - connectStartTime) > 60000)) {
                    owner.eventHandler.postEvent(ConnectionEvent.CONNECTION_LOST, null, null);
                    AppLog.debug("## VPN EVENT ## -> " + state.toString() + (state == VpnState.ERR_CREATING_VIRTUAL_INTERFACE ? "" : (obj.length > 1 ? " vpnErrorMessage: " + obj[0] + " daemonMessage: " + obj[1] : " vpnErrorMessage: " + obj[0])));

                    // Stays empty when no progress stage was recorded; the bundle then falls back
                    // to the unknown-error text, but statusMessage is set empty and no acknowledge
                    // message is broadcast.
                    String errorResourceMessage = "";
                    if (lastState != null) {
                        switch (lastState) {
                            case OK_OPENVPN_STATE_RESOLVE:
                                errorResourceMessage = owner.getResourceString(R.string.vpn_err_while_resolve);
                                break;
                            case OK_OPENVPN_STATE_AUTH:
                                errorResourceMessage = owner.getResourceString(R.string.vpn_err_while_auth);
                                break;
                            case OK_OPENVPN_STATE_GET_CONFIG:
                                errorResourceMessage = owner.getResourceString(R.string.vpn_err_while_get_config);
                                break;
                            case OK_OPENVPN_STATE_ASSIGN_IP:
                                errorResourceMessage = owner.getResourceString(R.string.vpn_err_while_assign_ip);
                                break;
                            default:
                                errorResourceMessage = owner.getResourceString(R.string.vpn_err_unknown);
                        }
                        lastState = null;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("VpnDisconnectReason", TextUtils.isEmpty(errorResourceMessage) ? owner.getResourceString(R.string.vpn_err_unknown) : errorResourceMessage);
                    bundle.putString("VpnDaemonMessage", daemonMessage);
                    owner.eventHandler.postEvent(ConnectionEvent.CONNECTION_LOST, null, bundle);

                    owner.statusMessage = errorResourceMessage;


                    // The virtual-interface error sends the main activity an
                    // errCreatingVirtualInterface action, only on API 21 exactly; other errors
                    // show the status text instead.
                    if (state == VpnState.ERR_CREATING_VIRTUAL_INTERFACE) {
                        //send lollipop intent
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                            ConnectionController controller = owner.connectionHelper;
                            controller.launchMainWithAction(new Intent(MessageTypes.errCreatingVirtualInterface));
                        }
                    } else {
                        if (!TextUtils.isEmpty(owner.statusMessage)) {
                            owner.connectionHelper.broadcastAcknowledgeMessage(owner.statusMessage);
                        }
                    }
                } else {
                    //within the first minute of a non-custom port, reconnect on a random port
                    lastState = null;
                    // Stops the failed session before dialing again, and resets the stage and
                    // connected flag so the new attempt starts fresh.
                    vpnBackend.disconnect();
                    AppLog.debug("Connect to VPN");
                    connected = false;

                    AppSettings settings = VpnApplication.getInstance().appSettings;
                    // Picks a port within the current protocol's min..max range and stores it as
                    // that protocol's random port, and below as the last port connected.
                    int port = VpnEventHandler.pickRandomPort(settings.getPortMin(this.settings.getVpnProtocol()), settings.getPortMax(this.settings.getVpnProtocol()));

                    this.settings.setPortRandom(this.settings.getVpnProtocol(), port);
                    // Under the machine's lock, as in ConnectToServerTask, so a disconnect since
                    // the error is not undone.
                    synchronized (VpnStateMachine.class) {
                        if (server != null && owner.eventHandler.isConnectingOrConnected()) {
                            String serverName = server.name;
                            // The host name is the server region with the substring vpn.rallerex
                            // replaced by vyprvpn; the connect flag passed after the password is
                            // true only for the CHAMELEON protocol.
                            String serverHost = server.region.replace("vpn.rallerex", "vyprvpn");
                            String serverIp = server.ipAddress;
                            this.settings.setLastPortConnected(port);
                            vpnBackend.connect(serverName, serverIp, port, serverHost, settings.getUser(), settings.getPassword(), settings.getVpnProtocol() == VpnProtocol.CHAMELEON, owner.connectionHelper.createMainPendingIntent());
                        }
                    }
                }


                break;

            // Passed to handleEvent as a disconnect button press with the MANUAL_DISCONNECT_SYSTEM
            // cause, unlike the other cases, which use postEvent.
            case ERR_DISCONNECT_FROM_SYSTEMSCREEN:
                owner.eventHandler.handleEvent(ConnectionEvent.DISCONNECT_BUTTON_HIT, ConnectionCause.MANUAL_DISCONNECT_SYSTEM);
                break;

            default:
                break;
        }
    }

    /**
     * Delegates to the shared backend; no field of this handler changes here.
     */
    public final void disconnect() {

        vpnBackend.disconnect();
    }

}
