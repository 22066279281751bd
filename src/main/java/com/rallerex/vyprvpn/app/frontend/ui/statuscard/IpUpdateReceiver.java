/*
 * Receiver owned by the footer fragment. On an IP update it has the business thread's event
 * handler broadcast the current state, and then it refreshes the fragment's UI.
 */
package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.VpnApplication;

final class IpUpdateReceiver extends BroadcastReceiver {
   /**
    * The footer fragment that is repainted on each update.
    */
   final BottomInfoFragment fragment;

    IpUpdateReceiver(BottomInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Registered for updateIps. The notification, which shows the clock and the IP, is published
     * again first, then the footer is repainted so the IP text updates.
     */
    public void onReceive(Context context, Intent intent) {
        VpnApplication.getInstance().vpnBusinessThread.eventHandler.broadcastState();
        this.fragment.refreshUi();
    }
}
