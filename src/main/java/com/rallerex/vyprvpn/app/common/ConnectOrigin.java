/*
 * Five origins, from boot and app start to the in-app, notification and widget controls.
 */
package com.rallerex.vyprvpn.app.common;

/**
 * Where a connect or disconnect request comes from.
 */
public enum ConnectOrigin {
    BOOT,
    APP_START,
    UI_IN_APP,
    UI_NOTIFICATION,
    UI_WIDGET
}
