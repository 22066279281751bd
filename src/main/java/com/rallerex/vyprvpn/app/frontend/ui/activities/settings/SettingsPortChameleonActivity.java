/*
 * Port screen bound to the Chameleon protocol: each hook of the base screen reads or writes
 * appSettings keyed by VpnProtocol.CHAMELEON, so this screen never touches another protocol's
 * port.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.VpnProtocol;
import com.rallerex.vyprvpn.beta.R;

public class SettingsPortChameleonActivity extends SettingsPortActivity {
    @Override
    protected final void setPortCustomType(boolean custom) {
        VpnApplication.getInstance().appSettings.setPortCustomType(VpnProtocol.CHAMELEON, custom);
    }

    @Override
    protected final void setPort(int port) {
        VpnApplication.getInstance().appSettings.setPortCustom(VpnProtocol.CHAMELEON, port);
    }

    @Override
    protected final boolean isPortValid(int port) {
        // Accepts ports within the stored inclusive range, or exactly 443 even outside it; for a
        // range of 1000 to 2000, 1500 and 443 pass while 999 and 2001 fail.
        return (port <= VpnApplication.getInstance().appSettings.getPortMax(VpnProtocol.CHAMELEON)
                && port >= VpnApplication.getInstance().appSettings.getPortMin(VpnProtocol.CHAMELEON))
                || port == 443;
    }

    @Override
    protected final void showPortRange() {
        // Both labels show the same min and max, formatted through one string resource with two
        // arguments.
        autoPortRangeView.setText(getString(R.string.settings_port_range,
                VpnApplication.getInstance().appSettings.getPortMin(VpnProtocol.CHAMELEON),
                VpnApplication.getInstance().appSettings.getPortMax(VpnProtocol.CHAMELEON))
        );

        manualPortRangeView.setText(getString(R.string.settings_port_range,
                VpnApplication.getInstance().appSettings.getPortMin(VpnProtocol.CHAMELEON),
                VpnApplication.getInstance().appSettings.getPortMax(VpnProtocol.CHAMELEON))
        );
    }

    @Override
    protected final void loadPortSettings() {
        // The field is filled only in manual mode; in automatic mode it keeps whatever text it
        // already had.
        if (VpnApplication.getInstance().appSettings.isPortCustom(VpnProtocol.CHAMELEON)) {
            int port = VpnApplication.getInstance().appSettings.getPortCustom(VpnProtocol.CHAMELEON);
            portText.setText(String.valueOf(port));
        }
        if (VpnApplication.getInstance().appSettings.isPortCustom(VpnProtocol.CHAMELEON)) {
            // Checking a button here fires the base onCheckedChanged, which writes the same mode
            // back; onResume then hides the notice.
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
