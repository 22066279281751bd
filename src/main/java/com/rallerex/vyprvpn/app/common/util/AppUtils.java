/*
 * Stateless static helpers for rate formatting, version lookup, the first-install check, the IPv4
 * test, layout direction and TV detection. The two package lookups fall back quietly when the
 * package is not found. The IPv4 pattern is compiled once and shared.
 */
package com.rallerex.vyprvpn.app.common.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers about the device, the app and formatting.
 */
public final class AppUtils {
    private static final String[] BITRATE_UNITS = {"bps", "Kbps", "Mbps", "Gbps", "Tbps"};
    private static final Pattern IPV4 =
            Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private AppUtils() {
    }

    /**
     * Formats a rate in bytes per second as bits per second, with steps of 1000: 100 gives
     * "800 bps", 1850 gives "14.8 Kbps".
     */
    public static String formatBitrate(long bytesPerSecond) {
        long bitsPerSecond = bytesPerSecond * 8;
        // Small rates skip the decimal, and negative input also lands here in bps.
        if (bitsPerSecond < 1000) {
            return bitsPerSecond + " " + BITRATE_UNITS[0];
        }
        double value = bitsPerSecond;
        int unit = 0;
        // The unit cap keeps the index in range. 125,000,000 bytes gives 1,000,000,000 bits,
        // divided three times into "1.0 Gbps"; rates past Tbps stay in Tbps.
        while (value >= 1000 && unit < BITRATE_UNITS.length - 1) {
            value /= 1000;
            unit++;
        }
        // Locale.US keeps a dot as the decimal mark on every device.
        return String.format(Locale.US, "%.1f %s", value, BITRATE_UNITS[unit]);
    }

    /**
     * The app's version name, for example "2.1"; with the build number, "2.1.215" in a URL and
     * "2.1 (215)" otherwise.
     */
    public static String getVersionLabel(Context context, boolean forUrl, boolean withBuildNumber) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An unreadable package gives an empty label.
            return "";
        }
        String label = info.versionName;
        if (withBuildNumber) {
            label += forUrl ? "." + info.versionCode : " (" + info.versionCode + ")";
        }
        return label;
    }

    /**
     * True while the installed version is the first one, not an update.
     */
    public static boolean isFirstInstall(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Equal times mean no update has been installed over the first install; a missing
            // package counts as a first install.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    public static boolean isIpv4Address(String address) {
        return address != null && IPV4.matcher(address).matches();
    }

    public static boolean isRtlLayout() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isTelevision(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
