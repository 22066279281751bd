/*
 * Port screen bound to OpenVPN 256: every hook reads or writes appSettings under
 * VpnProtocol.OPENVPN256 and no other protocol's entry.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.VpnProtocol;
import com.rallerex.vyprvpn.beta.R;

public class SettingsPortVpn256Activity extends SettingsPortActivity {
    @Override
    protected final void setPortCustomType(boolean custom) {
        VpnApplication.getInstance().appSettings.setPortCustomType(VpnProtocol.OPENVPN256, custom);
    }

    @Override
    protected final void setPort(int port) {
        VpnApplication.getInstance().appSettings.setPortCustom(VpnProtocol.OPENVPN256, port);
    }

    @Override
    protected final boolean isPortValid(int port) {
        // Valid means inside the stored min and max with both ends included, or exactly 443; for a
        // range of 1000 to 2000, 1000, 2000 and 443 pass and 2001 fails.
        return (port <= VpnApplication.getInstance().appSettings.getPortMax(VpnProtocol.OPENVPN256)
                && port >= VpnApplication.getInstance().appSettings.getPortMin(VpnProtocol.OPENVPN256))
                || port == 443;
    }

    @Override
    protected final void showPortRange() {
        // The automatic and manual labels get an identical range string, since both format the
        // same min and max.
        autoPortRangeView.setText(getString(R.string.settings_port_range,
                VpnApplication.getInstance().appSettings.getPortMin(VpnProtocol.OPENVPN256),
                VpnApplication.getInstance().appSettings.getPortMax(VpnProtocol.OPENVPN256))
        );

        manualPortRangeView.setText(getString(R.string.settings_port_range,
                VpnApplication.getInstance().appSettings.getPortMin(VpnProtocol.OPENVPN256),
                VpnApplication.getInstance().appSettings.getPortMax(VpnProtocol.OPENVPN256))
        );
    }

    @Override
    protected final void loadPortSettings() {

        // Only a manual setting puts the stored port in the field; automatic mode leaves the field
        // as it was.
        if (VpnApplication.getInstance().appSettings.isPortCustom(VpnProtocol.OPENVPN256)) {
            int port = VpnApplication.getInstance().appSettings.getPortCustom(VpnProtocol.OPENVPN256);
            portText.setText(String.valueOf(port));
        }
        if (VpnApplication.getInstance().appSettings.isPortCustom(VpnProtocol.OPENVPN256)) {
            // setChecked here triggers the base screen's onCheckedChanged, which stores the same
            // mode again; onResume hides the notice afterwards.
            manualRadioButton.setChecked(true);
            autoBar.setViewGroupIsActive(false);

            manualBar.setViewGroupIsActive(true);
        } else {
            autoRadioButton.setChecked(true);
            autoBar.setViewGroupIsActive(true);

            manualBar.setViewGroupIsActive(false);
        }
    }
}
