/*
 * Holds a single constant, which EventTracker.track writes to the debug log.
 */
package com.rallerex.vyprvpn.app.common;

/**
 * The account events that are tracked.
 */
public enum TrackingEvent {
    CREATE_ACCOUNT_SUCCESS
}
