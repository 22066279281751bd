package com.rallerex.vyprvpn.app.service.urls;

/**
 *Enum to designate the currently selected base URL type
 */
public enum HostType {
    /**
     * Do operations and go to the configured HOST
     */
    TYPE_API,

    /**
     * Do operations and go to the configured DL
     */
    TYPE_DL
}
