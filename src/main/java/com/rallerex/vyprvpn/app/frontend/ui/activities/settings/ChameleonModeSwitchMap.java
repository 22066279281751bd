package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import com.rallerex.vyprvpn.app.common.VpnProtocol;

// Maps VpnProtocol ordinals to the case indices used by the protocol switch.
final class ChameleonModeSwitchMap {

    /**
     * Indexed by VpnProtocol ordinal. Only CHAMELEON gets case 1, and every other protocol stays 0
     * and matches no case.
     */
    static final int[] $SwitchMap$com$rallerex$vyprvpn$app$common$VpnProtocol;

    static {
        $SwitchMap$com$rallerex$vyprvpn$app$common$VpnProtocol = new int[VpnProtocol.values().length];
        try {
            $SwitchMap$com$rallerex$vyprvpn$app$common$VpnProtocol[VpnProtocol.CHAMELEON
                    .ordinal()] = 1;
        } catch (NoSuchFieldError localNoSuchFieldError) {
        }
    }
}
