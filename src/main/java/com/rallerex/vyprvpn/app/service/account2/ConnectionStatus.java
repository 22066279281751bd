package com.rallerex.vyprvpn.app.service.account2;

import com.rallerex.vyprvpn.app.common.ConnectionState;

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
    public boolean connectAfterLogon = false;
    public boolean widgetConnect = false;
    public boolean uiActive = false;
    public boolean ubaPending = false;
    public boolean ubaExpiredFlag = false;
    public boolean closeUiRequested = false;
    public boolean authFailed = false;

    /**
     * The busy message shown while an account operation runs; null when idle.
     */
    public String message;
    public String connectedIp;
    public Object pendingPrompt;

    /**
     * The counters start at 0, not null, so callers can unbox them without a null check.
     */
    public Long bytesIn = 0L;
    public Long bytesOut = 0L;

    public Long lastBytesIn = 0L;
    public Long lastBytesOut = 0L;
    public Long sessionBytes = 0L;

    /**
     * Traffic speeds in bytes per second.
     */
    public Long speedIn = 0L;
    public Long speedOut = 0L;
    public long dataUsageReset = 0;
    public long dataUsageBaseline = 0;

    /**
     * Starts disconnected; this is the UI state of common.ConnectionState, not the state machine's.
     */
    public ConnectionState connectionState = ConnectionState.DISCONNECTED;

    private static volatile ConnectionStatus instance = null;
}
