/*
 * Groups a tag, an int delay and a Callback into one object whose public fields stay mutable after
 * construction.
 */
package com.rallerex.vyprvpn.app.datamodel.server;

public final class ScheduledAction {

    public ScheduledAction(String tag, int delay, Callback action) {
        this.tag = tag;
        this.delay = delay;
        this.action = action;
    }

    public String tag;
    public int delay;
    public Callback action;
}
