/*
 * Static hooks that write engagement events and session starts and stops only to the debug log.
 * The activity argument is never read, so any activity, or null, may be passed.
 */
package com.rallerex.vyprvpn.app.common;

import android.app.Activity;

import com.rallerex.vyprvpn.app.common.log.AppLog;

/**
 * Engagement events and sessions of the in-app feedback service. The service's SDK is not part of
 * the app, so they are only logged.
 */
public final class ApptentiveLifecycle {

    private ApptentiveLifecycle() {
    }

    public static void engageEvent(Activity activity, String event) {
        AppLog.debug("Apptentive", "engage " + event);
    }

    public static void startSession(Activity activity) {
        AppLog.debug("Apptentive", "session start");
    }

    public static void stopSession(Activity activity) {
        AppLog.debug("Apptentive", "session stop");
    }
}
