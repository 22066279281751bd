/*
 * Reports a network only when an active one exists and is connected. A network that is still
 * connecting, or no active network, gives false.
 */
package com.rallerex.vyprvpn.app.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public final class NetworkConnectivity {

    private NetworkConnectivity() {
    }

    public static boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
