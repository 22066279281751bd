/*
 * Handles taps on the cancel area by logging a disconnect analytics message and asking the
 * business thread's connection helper to disconnect with origin UI_IN_APP. Unlike the disconnect
 * listener, it tracks no Adjust event.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.connectbutton;

import android.view.View;

import com.rallerex.vyprvpn.app.common.ConnectOrigin;
import com.rallerex.vyprvpn.app.common.log.ConnectionAnalytics;

final class ConnectButtonCancelListener implements View.OnClickListener {
    final ConnectButton button;

    ConnectButtonCancelListener(ConnectButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        ConnectionAnalytics.logMessage("disconnect", "disconnect button");
        button.getBusinessThread().connectionHelper.disconnect(ConnectOrigin.UI_IN_APP);
    }
}
