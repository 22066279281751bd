package com.rallerex.vyprvpn.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectTrigger;
import com.rallerex.vyprvpn.app.common.NetworkTestService;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;

/**
 * Connects when the device joins a Wi-Fi network that is not trusted, or a cellular network, when
 * the user has asked for it in the auto-connect settings.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppSettings settings = VpnApplication.getInstance().appSettings;
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return;
        }
        // The same rule as a lost connection's re-trigger: a Wi-Fi network not in the trusted list,
        // or cellular, each when its setting is on.
        ConnectTrigger trigger = null;
        if (network.getType() == ConnectivityManager.TYPE_WIFI && settings.isConnectOnUnknownWiFi()
                && VpnApplication.getInstance().getDataRepository()
                .isSsidAvailable(NetworkTestService.stripQuotes(network.getExtraInfo()))) {
            trigger = ConnectTrigger.TRIGGER_CONNECT_WIFI;
        } else if (network.getType() == ConnectivityManager.TYPE_MOBILE && settings.isConnectOnCellular()) {
            trigger = ConnectTrigger.TRIGGER_CONNECT_CEL;
        }
        if (trigger != null) {
            context.startService(VyprNotificationService.createAutoConnectIntent(context, trigger));
        }
    }
}
