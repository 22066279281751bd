/*
 * Makes the main activity rebuild its options menu.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
* rebuilds the options menu when the broadcast arrives
*/
final class MenuRefreshReceiver extends BroadcastReceiver {
    final ActivityMain activity;

    MenuRefreshReceiver(ActivityMain main) {
        this.activity = main;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Android then calls the menu creation callbacks again, so menu items reflect the current
        // state.
        this.activity.invalidateOptionsMenu();
    }
}
