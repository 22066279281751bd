/*
 * Declares an action that takes no arguments and returns nothing, stored by ScheduledAction.
 */
package com.rallerex.vyprvpn.app.datamodel.server;

public interface Callback {
    void run();
}
