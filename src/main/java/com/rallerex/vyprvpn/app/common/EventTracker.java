/*
 * Writes each account event to the debug log under the tag "Tracking". It sends nothing, and the
 * private constructor blocks instances.
 */
package com.rallerex.vyprvpn.app.common;

import com.rallerex.vyprvpn.app.common.log.AppLog;

/**
 * Account events for the attribution service. The app holds no event tokens for it, so they are
 * only logged.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void track(TrackingEvent event) {
        AppLog.debug("Tracking", "event " + event);
    }
}
