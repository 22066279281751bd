/*
 * Handles a tap on the VPN-preferred radio button or its row. It checks that radio, unchecks the
 * automatic-connect and bypass radios and records VPN_PREFERRED in the shared PerAppSettingsState.
 * Unlike the other two mode listeners, it sends no tracking event.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.view.View;
import android.widget.RadioButton;

import com.rallerex.vyprvpn.app.common.RoutingMode;

final class VpnPreferredClickListener implements View.OnClickListener {
    final PerAppSettingsDialog settingsDialog;
    final RadioButton vpnPreferredRadio;
    final RadioButton autoConnectRadio;
    final RadioButton bypassRadio;
    final PerAppSettingsState state;

    VpnPreferredClickListener(PerAppSettingsDialog settingsDialog, RadioButton vpnPreferredRadio,
                              RadioButton autoConnectRadio, RadioButton bypassRadio, PerAppSettingsState state) {
        this.settingsDialog = settingsDialog;
        this.vpnPreferredRadio = vpnPreferredRadio;
        this.autoConnectRadio = autoConnectRadio;
        this.bypassRadio = bypassRadio;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        // Together with the other two listeners, these calls keep exactly one mode button checked.
        vpnPreferredRadio.setChecked(true);
        autoConnectRadio.setChecked(false);
        bypassRadio.setChecked(false);
        // selectedMode holds the current pick; PerAppApplyCallback writes this value.
        state.selectedMode = RoutingMode.VPN_PREFERRED;
    }
}
