/*
 * A single static helper that unwraps a quoted Wi-Fi name; the class has no instances.
 */
package com.rallerex.vyprvpn.app.common;

/**
 * Helpers for Wi-Fi network names (SSIDs).
 */
public final class SsidUtils {

    private SsidUtils() {
    }

    /**
     * Drops the double quotes the system puts around a Wi-Fi SSID: "home" gives home. Null stays
     * null.
     */
    public static String stripQuotes(String ssid) {
        // A lone quote mark passes both the start and end checks, so the length test leaves it
        // unchanged. Two quote marks alone give the empty string.
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
