/*
 * Handles taps on the disconnect area: logs a disconnect analytics message, asks the business
 * thread's connection helper to disconnect with origin UI_IN_APP, then tracks the
 * disconnect-button event. The renew flag is not consulted, so it never blocks a disconnect.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.connectbutton;

import android.view.View;

import com.rallerex.vyprvpn.app.common.AdjustEventTracker;
import com.rallerex.vyprvpn.app.common.ConnectOrigin;
import com.rallerex.vyprvpn.app.common.UiEvent;
import com.rallerex.vyprvpn.app.common.log.ConnectionAnalytics;

final class ConnectButtonDisconnectListener implements View.OnClickListener {
    final ConnectButton button;

    ConnectButtonDisconnectListener(ConnectButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        ConnectionAnalytics.logMessage("disconnect", "disconnect button");
        button.getBusinessThread().connectionHelper.disconnect(ConnectOrigin.UI_IN_APP);
        AdjustEventTracker.trackEvent(UiEvent.DISCONNECT_BUTTON);
    }
}
