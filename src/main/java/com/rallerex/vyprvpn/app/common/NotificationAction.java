/*
 * Six constants for the notification's body, its action buttons and its dismissal; they carry no
 * data.
 */
package com.rallerex.vyprvpn.app.common;

/**
 * The touches on the status notification.
 */
public enum NotificationAction {
    NOTIFICATION_BODY_CLICKED,
    NOTIFICATION_CONNECTED_DISCONNECT,
    NOTIFICATION_CONNECTING_CANCEL,
    NOTIFICATION_CONNECTION_FAILED_RETRY,
    NOTIFICATION_DISCONNECTED_CONNECT,
    NOTIFICATION_DISMISS
}
