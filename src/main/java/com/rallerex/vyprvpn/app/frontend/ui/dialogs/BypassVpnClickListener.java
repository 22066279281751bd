/*
 * Handles a tap on the bypass radio button or its row in the per-app settings dialog. It checks
 * that radio, unchecks the other two, stores BYPASS_VPN in the shared PerAppSettingsState and
 * reports the choice through trackEvent and addApptentiveEvent.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.view.View;
import android.widget.RadioButton;

import com.rallerex.vyprvpn.app.common.RoutingMode;

final class BypassVpnClickListener implements View.OnClickListener {
    final PerAppSettingsDialog settingsDialog;
    final RadioButton vpnPreferredRadio;
    final RadioButton autoConnectRadio;
    final RadioButton bypassRadio;
    final PerAppSettingsState state;

    BypassVpnClickListener(PerAppSettingsDialog settingsDialog, RadioButton vpnPreferredRadio,
                           RadioButton autoConnectRadio, RadioButton bypassRadio, PerAppSettingsState state) {
        this.settingsDialog = settingsDialog;
        this.vpnPreferredRadio = vpnPreferredRadio;
        this.autoConnectRadio = autoConnectRadio;
        this.bypassRadio = bypassRadio;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        vpnPreferredRadio.setChecked(false);
        autoConnectRadio.setChecked(false);
        bypassRadio.setChecked(true);
        // PerAppSettingsDialog attaches this listener only on Lollipop and later. On older systems
        // the bypass row is hidden and this listener is attached to neither view.
        state.selectedMode = RoutingMode.BYPASS_VPN;
        VyprBaseDialogFragment.getBusinessThread().connectionHelper.trackEvent(new String[]{"connection per app", "Bypass VPN"});
        VyprBaseDialogFragment.getAppSettings().addApptentiveEvent("user_perapp_bypass");
    }
}
