/*
 * Runtime connectivity receiver. On every change it broadcasts networksStateUpdate locally, and
 * for real changes it may start an auto-connect. Construction registers it on the application
 * context, where it stays until unregistered. onReceive calls refresh first, skips the replay
 * delivered at registration, then asks autoConnectTrigger for a trigger and hands any result to
 * VyprNotificationService. autoConnectTrigger is static and package-visible, and it takes the
 * settings as an argument.
 */
package com.rallerex.vyprvpn.app.service.account2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectTrigger;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.SsidUtils;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.service.VyprNotificationService;

/**
 * Watches the device's connectivity while the app runs and tells the screens through
 * networksStateUpdate, so they show whether any network is up. Registered at run time, as Android 7
 * and later deliver connectivity changes to no receiver of the manifest, it also connects when the
 * device joins a Wi-Fi network that is not trusted, or a cellular network, when the user has asked
 * for it in the auto-connect settings.
 */
public final class NetworkMonitor extends BroadcastReceiver {

    private final Context context;

    NetworkMonitor(Context context) {
        // Registration is on the application context, so the receiver holds no activity and is
        // tied to one long-lived context.
        this.context = context.getApplicationContext();
        this.context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before the sticky check, so the screens update even for the replay at registration.
        refresh();
        // The broadcast Android replays when the receiver is registered, at app start, is no
        // change of network.
        if (isInitialStickyBroadcast()) {
            return;
        }
        ConnectTrigger trigger = autoConnectTrigger(context, VpnApplication.getInstance().appSettings);
        if (trigger != null) {
            context.startService(VyprNotificationService.createAutoConnectIntent(context, trigger));
        }
    }

    /**
     * The trigger the active network asks for, or null: a Wi-Fi network not in the trusted list, or
     * cellular, each when its setting is on. A lost connection's re-trigger takes the same rule.
     */
    static ConnectTrigger autoConnectTrigger(Context context, AppSettings settings) {
        // Only the active network is looked at. When several networks are up, the others never
        // produce a trigger.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No network, or one that is not yet connected, gives no trigger.
        if (network == null || !network.isConnected()) {
            return null;
        }
        ConnectTrigger trigger = null;
        // The SSID comes from the network's extra info with its quotes stripped. Wi-Fi is chosen
        // only when the setting is on and the repository check also passes.
        if (network.getType() == ConnectivityManager.TYPE_WIFI && settings.isConnectOnUnknownWiFi()
                && VpnApplication.getInstance().getDataRepository()
                .isSsidAvailable(SsidUtils.stripQuotes(network.getExtraInfo()))) {
            trigger = ConnectTrigger.TRIGGER_CONNECT_WIFI;
        } else if (network.getType() == ConnectivityManager.TYPE_MOBILE && settings.isConnectOnCellular()) {
            trigger = ConnectTrigger.TRIGGER_CONNECT_CEL;
        }
        // Any other network type falls through and returns null.
        return trigger;
    }

    /**
     * Asks the screens to read the network state again.
     */
    public void refresh() {
        // Sent through LocalBroadcastManager on the application context, so only receivers in this
        // process see it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MessageTypes.networksStateUpdate));
    }
}
