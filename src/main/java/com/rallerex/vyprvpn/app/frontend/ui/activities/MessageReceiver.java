/*
 * Passes the message text from a broadcast to the main activity for display.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MessageReceiver extends BroadcastReceiver {
    final ActivityMain activity;

    MessageReceiver(ActivityMain main) {
        this.activity = main;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // If the extra is missing, getStringExtra returns null and showMessage gets null.
        String message = intent.getStringExtra("AgrumentMessage");
        this.activity.showMessage(message);
    }
}
