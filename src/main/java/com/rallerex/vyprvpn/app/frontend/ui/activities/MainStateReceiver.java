package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every broadcast to updateBusyDialog on the activity. The intent is not read.
 */
final class MainStateReceiver extends BroadcastReceiver {
    final ActivityMain activity;

    MainStateReceiver(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.updateBusyDialog();
    }
}
