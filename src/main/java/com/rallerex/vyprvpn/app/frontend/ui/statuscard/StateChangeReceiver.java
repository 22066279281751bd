package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver to notify this fragment when there is a server connectivity state change
 */
final class StateChangeReceiver extends BroadcastReceiver {
    final BottomInfoFragment fragment;

    StateChangeReceiver(BottomInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Registered for networksStateUpdate. It hands over to the shared network refresh in
     * NetworkAwareFragment.
     */
    public void onReceive(Context context, Intent intent) {
        this.fragment.refreshNetworkState();
    }
}
