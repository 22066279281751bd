/*
 * Reads the boolean resource through the application instance on every call, so attachBaseContext
 * must have run first.
 */
package com.rallerex.vyprvpn.app.common.util;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.beta.R;

/**
 * End of life of this build: a build that has reached it ships with R.bool.end_of_life set.
 */
public final class EolUtils {

    private EolUtils() {
    }

    public static boolean isEndOfLife() {
        return VpnApplication.getInstance().getResources().getBoolean(R.bool.end_of_life);
    }
}
