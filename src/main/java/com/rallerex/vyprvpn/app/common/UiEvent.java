/*
 * Nine plain constants, which AdjustEventTracker.trackEvent writes to the debug log by name.
 */
package com.rallerex.vyprvpn.app.common;

/**
 * The user interface events that are tracked.
 */
public enum UiEvent {
    CONNECT_BUTTON,
    DISCONNECT_BUTTON,
    SERVER_BUTTON,
    LOG_IN_BUTTON_1,
    LOG_IN_BUTTON_2,
    SIGN_UP_FREE_BUTTON,
    CREATE_FREE_ACCOUNT,
    UPGRADE_BUTTON_SETTINGS,
    UPGRADE_BUTTON_USAGE_NOTIFICATION
}
