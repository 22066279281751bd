/*
 * Boot receiver that reads the connect-on-start setting. When the setting is on, it starts
 * VyprNotificationService with a BOOT_CONNECT auto-connect intent, which that service hands to the
 * connection controller. When the setting is off, it does nothing.
 */
package com.rallerex.vyprvpn.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectTrigger;

/**
 * Connects once the device has started, when the user has asked for it in the auto-connect
 * settings.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (VpnApplication.getInstance().appSettings.isConnectOnAndroidStart()) {
            context.startService(VyprNotificationService.createAutoConnectIntent(context, ConnectTrigger.BOOT_CONNECT));
        }
    }
}
