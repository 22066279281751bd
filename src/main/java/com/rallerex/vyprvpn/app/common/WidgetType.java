/*
 * Two constants, one per widget size, with no data.
 */
package com.rallerex.vyprvpn.app.common;

/**
 * The home screen widgets.
 */
public enum WidgetType {
    WIDGET_CONNECT_DISCONNECT_LARGE,
    WIDGET_CONNECT_DISCONNECT_SMALL
}
