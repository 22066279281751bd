/*
 * Static helpers that build connection log entries, echo them to logcat at once and queue a
 * LogWriteTask on the local-operation executor to store them. describeProtocol turns a protocol
 * value into a label with its key size.
 */
package com.rallerex.vyprvpn.app.common.log;

import com.rallerex.vyprvpn.app.common.VpnProtocol;
import com.rallerex.vyprvpn.app.common.util.OperationExecutor;
import com.rallerex.vyprvpn.app.common.util.OperationType;

public final class ConnectionLogger {
    public static void logEvent(ConnectionEntry entry) {
        AppLog.logConnectionEvent(entry);
        // The logcat line is written at once on the caller's thread; storage and the broadcast
        // happen later on the executor.
        OperationExecutor.getExecutor(OperationType.LocalOperation).execute(new LogWriteTask(entry));
    }

    public static void logLogonFailure(String cause) {
        ConnectionEntry entry = new ConnectionEntry("Logon failure");
        entry.cause = cause;
        logEvent(entry);
    }

    public static void logConnectionState(String connectionState) {
        ConnectionEntry logEntry = new ConnectionEntry("Connection state");
        logEntry.state = connectionState;
        logEvent(logEntry);
    }

    public static void logConnectFailure(String cause, String disconnectReason) {
        ConnectionEntry entry = new ConnectionEntry("Connect failure");
        entry.cause = cause;
        entry.disconnectReason = disconnectReason;
        entry.daemonMessage = null;
        entry.durationMillis = 0;
        logEvent(entry);
    }

    public static String describeProtocol(VpnProtocol protocol) {
        String text;
        // A null protocol throws NullPointerException in the switch; values other than the three
        // listed fall back to toString().
        switch (protocol) {
            case OPENVPN160:
                text = "openvpn - 160 bit";
                break;
            case CHAMELEON:
                text = "chameleon - 256 bit";
                break;
            case OPENVPN256:
                text = "openvpn - 256 bit";
                break;
            default:
                text = protocol.toString();
        }
        return text;
    }


}
