/*
 * Redraws the fragment's footer through refreshUi on each broadcast; BottomInfoFragment registers
 * it for server list updates.
 */
package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
   final BottomInfoFragment fragment;

    RefreshReceiver(BottomInfoFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        this.fragment.refreshUi();
    }
}
