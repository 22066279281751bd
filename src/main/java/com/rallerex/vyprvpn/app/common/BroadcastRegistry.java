/*
 * Keeps a list of action/receiver pairs and registers or unregisters all of them at once with the
 * app-local broadcast manager. register and removeReceiver only edit the list, and nothing reaches
 * LocalBroadcastManager until registerAll runs. unregisterAll walks the same list, so entries
 * removed between the two calls are not unregistered.
 */
package com.rallerex.vyprvpn.app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class maintains a registry of local broadcast receivers.
 */
public final class BroadcastRegistry {
    private final ArrayList receivers = new ArrayList();
    private final Context context;

    public BroadcastRegistry(Context context) {
        this.context = context;
    }

    /**
     * Provide association between received message type and broadcast receiver for that type.
     *
     * @param action    Type of broadcast message.
     * @param receiver  Broadcast receiver.
     */
    public final void register(String action, BroadcastReceiver receiver) {
        // Any entry with the same action is dropped first, so at most one receiver is kept per
        // action and a second register for that action replaces the first.
        removeReceiver(action);
        this.receivers.add(new ReceiverEntry(action, receiver));
    }

    /**
     * Removes receiver by type.
     *
     * @param action    Message type to remove.
     */
    public final void removeReceiver(String action) {
        for (Iterator it = this.receivers.iterator(); it.hasNext(); ) {
            ReceiverEntry entry = (ReceiverEntry) it.next();
            if (entry.action.equals(action)) it.remove();
        }
    }

    public final void registerAll() {
        for (Object receiver : this.receivers) {
            ReceiverEntry entry = (ReceiverEntry) receiver;
            LocalBroadcastManager.getInstance(context).registerReceiver(entry.receiver, new IntentFilter(entry.action));
        }
    }

    /**
     * The list is left intact, so registerAll can be called again later with the same receivers.
     */
    public final void unregisterAll() {
        for (Object receiver : this.receivers) {
            ReceiverEntry entry = (ReceiverEntry) receiver;
            LocalBroadcastManager.getInstance(context).unregisterReceiver(entry.receiver);
        }
    }
}
