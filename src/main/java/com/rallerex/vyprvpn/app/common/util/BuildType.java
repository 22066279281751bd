/*
 * Compares the running package name exactly with the beta one. It needs VpnApplication's instance,
 * which is set in attachBaseContext.
 */
package com.rallerex.vyprvpn.app.common.util;

import com.rallerex.vyprvpn.app.VpnApplication;

/**
 * Which build of the app runs: the beta build has its own package name.
 */
public final class BuildType {

    private BuildType() {
    }

    public static boolean isBeta() {
        return VpnApplication.getInstance().getPackageName().equals("com.rallerex.vyprvpn.beta");
    }
}
