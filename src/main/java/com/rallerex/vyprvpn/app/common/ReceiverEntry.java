/*
 * Fixed pair of a broadcast action and the receiver that BroadcastRegistry registers for it.
 */
package com.rallerex.vyprvpn.app.common;

import android.content.BroadcastReceiver;

final class ReceiverEntry {
    public final String action;
    public final BroadcastReceiver receiver;

    public ReceiverEntry(String action, BroadcastReceiver receiver) {
        this.action = action;
        this.receiver = receiver;
    }
}
