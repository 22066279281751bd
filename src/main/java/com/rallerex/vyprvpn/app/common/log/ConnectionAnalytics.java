/*
 * Static helpers that turn connection events into activity and cause strings and queue them
 * through VpnApplication's MixPanelManager. Each method builds its cause text in its own format.
 * All of them except logAuthError need initialize to have run, because they read mixPanelManager
 * or appSettings.
 */
package com.rallerex.vyprvpn.app.common.log;

import android.content.Context;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.MixPanelManager;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;

/**
 * Tracks connection events as analytics events, through the application's MixPanelManager.
 */
public final class ConnectionAnalytics {

    private ConnectionAnalytics() {
    }

    private static void track(String activity, String cause) {
        VpnApplication.getInstance().mixPanelManager.trackActivity(activity, cause);
    }

    /**
     * A connect or disconnect request and where it came from.
     */
    public static void logMessage(String action, String origin) {
        track(action, origin);
    }

    /**
     * @param withServer adds the targeted server and the protocol to the event
     * @param failed     marks the event as a failure
     * @param reason     the reason, or null or empty for none
     */
    public static void trackConnectionEvent(String event, boolean withServer, boolean failed, String reason) {
        // append joins the pieces with ", ". A server named "Paris", failed, with reason
        // "timeout", gives "server: Paris, protocol: <protocol text>, failed, reason: timeout".
        // With no target server, the name prints as null.
        StringBuilder cause = new StringBuilder();
        if (withServer) {
            AppSettings settings = VpnApplication.getInstance().appSettings;
            ServerInfo server = settings.getTargetedServer();
            cause.append("server: ").append(server == null ? null : server.name)
                    .append(", protocol: ").append(ConnectionLogger.describeProtocol(settings.getVpnProtocol()));
        }
        if (failed) {
            append(cause, "failed");
        }
        if (reason != null && reason.length() > 0) {
            append(cause, "reason: " + reason);
        }
        track(event, cause.toString());
    }

    public static void reportConnectFailure(String event, String connectType, String daemonEvent,
            String daemonMessage, long durationSeconds) {
        // Plain concatenation, so null parts print as "null". "auto", "EXITING", "fatal", 12 gives
        // "auto, daemon event: EXITING, daemon message: fatal, duration: 12".
        track(event, connectType + ", daemon event: " + daemonEvent + ", daemon message: "
                + daemonMessage + ", duration: " + durationSeconds);
    }

    public static void trackConnectFailure(String reason) {
        track("Connect Failure", reason);
    }

    public static void trackConnectFailureReason(String reason, String daemonMessage) {
        track("Connect Failure", reason + ", daemon message: " + daemonMessage);
    }

    public static void logAuthError(Context context) {
        // Builds its own manager from the given context, so it needs no application instance. The
        // event joins the shared static queue.
        new MixPanelManager(context).trackActivity("Connect Failure", "auth error");
    }

    private static void append(StringBuilder sb, String text) {
        // No separator before the first piece, so a cause that starts with "failed" has no leading
        // comma.
        if (sb.length() > 0) {
            sb.append(", ");
        }
        sb.append(text);
    }
}
