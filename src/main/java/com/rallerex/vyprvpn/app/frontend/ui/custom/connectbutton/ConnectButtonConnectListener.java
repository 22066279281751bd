/*
 * Handles taps on the connect area. When the button's renew flag is set, it opens the account
 * dialog instead, which requires the view's context to be a VyprActivity. Otherwise it logs a
 * connect message, asks the connection helper to connect with origin UI_IN_APP, and tracks the
 * connect-button event.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.connectbutton;

import android.view.View;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.AdjustEventTracker;
import com.rallerex.vyprvpn.app.common.ConnectOrigin;
import com.rallerex.vyprvpn.app.common.UiEvent;
import com.rallerex.vyprvpn.app.common.log.ConnectionAnalytics;
import com.rallerex.vyprvpn.app.frontend.ui.VyprActivity;

final class ConnectButtonConnectListener implements View.OnClickListener {
    final ConnectButton button;

    ConnectButtonConnectListener(ConnectButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        if(button.shouldShowRenewDialog)
        {
            ((VyprActivity)button.getContext()).showAccountDialog(true);
        }
        else {
            // Only the analytics label depends on this choice; the connect call itself is the same
            // either way.
            String origin = VpnApplication.getInstance().appSettings.isFastestServerSelected() ? "fastest server" : "connect button";
            ConnectionAnalytics.logMessage("connect", origin);
            button.getBusinessThread().connectionHelper.connect(ConnectOrigin.UI_IN_APP);
            AdjustEventTracker.trackEvent(UiEvent.CONNECT_BUTTON);
        }
    }
}
