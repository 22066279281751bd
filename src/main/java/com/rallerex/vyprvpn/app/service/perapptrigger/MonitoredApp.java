package com.rallerex.vyprvpn.app.service.perapptrigger;

import android.os.SystemClock;

/**
 * Represent a monitored application.
 */
public final class MonitoredApp {

    /** Milliseconds before we consider an application out of process. */
    static long graceMillis = 5000;

    /** An application's package name. */
    String packageName;
    /** The timestamp at which we last saw this application running. */
    long lastSeen;
    /** Is it running in the background or foreground? */
    boolean foreground;

    /**
     * Constructor.
     *
     * @param packageName The name of the app package.
     * @param foreground True when the app is running in the foreground.
     */
    public MonitoredApp(final String packageName, final boolean foreground) {
        this.packageName = packageName;
        // A new entry counts as just seen, so a bypass entry gets the full grace period before
        // removal.
        this.lastSeen = SystemClock.elapsedRealtime();
        this.foreground = foreground;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;

        if (other instanceof MonitoredApp) {
            if (((MonitoredApp) other).packageName.equals(this.packageName)) {
                if (((MonitoredApp) other).foreground == this.foreground) {
                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return this.packageName;
    }

    @Override
    public int hashCode() {
        // The flag is left out of the hash, so flipping foreground in place keeps the entry in the
        // same bucket, and equal objects still share a hash.
        return packageName.hashCode();
    }
}
