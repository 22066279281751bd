/*
 * Builds a table from each routing mode's ordinal to a case number for a switch on the mode: 1 for
 * VPN_PREFERRED, 2 for AUTO_CONNECT and 3 for BYPASS_VPN. Entries for any other mode stay 0.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import com.rallerex.vyprvpn.app.common.RoutingMode;

// Maps RoutingMode ordinals to the case indices used by the per-app state switch.
final class PerAppStateSwitchMap {

    static final int[] $SwitchMap$com$rallerex$vyprvpn$app$common$RoutingMode;

    static {
        // Sized by the enum's current values, so every ordinal is a valid index.
        $SwitchMap$com$rallerex$vyprvpn$app$common$RoutingMode = new int[RoutingMode.values().length];
        try {
            $SwitchMap$com$rallerex$vyprvpn$app$common$RoutingMode[RoutingMode.VPN_PREFERRED
                    .ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        // Each entry has its own guard, so a constant missing at run time leaves only that entry
        // at 0.
        try {
            $SwitchMap$com$rallerex$vyprvpn$app$common$RoutingMode[RoutingMode.AUTO_CONNECT
                    .ordinal()] = 2;
        } catch (final NoSuchFieldError e1) {
        }
        try {
            $SwitchMap$com$rallerex$vyprvpn$app$common$RoutingMode[RoutingMode.BYPASS_VPN
                    .ordinal()] = 3;
        } catch (final NoSuchFieldError e2) {
        }

    }
}
