package com.rallerex.vyprvpn.app.service.account2;

import com.rallerex.vyprvpn.app.common.VpnConnectionState;

/**
 * Encapsulates the status of the application. Singleton class.
 */
public class ConnectionStatus {
    private ConnectionStatus() {}

    /**
     * Creates the shared instance lazily; the null check repeats inside the lock so two racing
     * callers don't both create one.
     */
    public static ConnectionStatus getInstance() {
        if (instance == null) {
            synchronized (ConnectionStatus.class) {
                if (instance == null) {
                    instance = new ConnectionStatus();
                }
            }
        }

        return instance;
    }

    public boolean autoConnectEnabled = false;
    public boolean manualConnecting = false;
    public boolean reconnecting = false;
    public String lastServerName;
    String currentServer;

    public long connectStartTime = 0;

    public boolean permissionGranted = false;
    public boolean connectionFailed = false;
    public boolean usageLimitReached = false;
    public boolean vpnPaused = false;

    /**
     * The counters start at 0, not null, so callers can unbox them without a null check.
     */
    public Long bytesIn = 0L;
    public Long bytesOut = 0L;

    public Long lastBytesIn = 0L;
    public Long lastBytesOut = 0L;
    public Long sessionBytes = 0L;

    /**
     * Starts disconnected; this uses VpnConnectionState, not ConnectionState.
     */
    public VpnConnectionState connectionState = VpnConnectionState.DISCONNECTED;

    private static ConnectionStatus instance = null;
}
