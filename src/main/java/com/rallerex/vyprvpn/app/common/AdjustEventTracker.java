/*
 * Writes user interface events only to the debug log under the tag "Adjust". Nothing leaves the
 * device, and the private constructor blocks instances.
 */
package com.rallerex.vyprvpn.app.common;

import com.rallerex.vyprvpn.app.common.log.AppLog;

/**
 * User interface events for the attribution service. The app holds no event tokens for it, so
 * they are only logged.
 */
public final class AdjustEventTracker {

    private AdjustEventTracker() {
    }

    public static void trackEvent(UiEvent event) {
        AppLog.debug("Adjust", "event " + event);
    }
}
