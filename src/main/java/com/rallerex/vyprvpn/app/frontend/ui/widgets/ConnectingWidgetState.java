/*
 * Large-widget state while a connection is being set up or torn down: it uses the connecting
 * layout and, replacing the base refresh, writes only the current connection state's text into the
 * status view.
 */
package com.rallerex.vyprvpn.app.frontend.ui.widgets;

import android.content.Context;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.beta.R;

final class ConnectingWidgetState extends WidgetState {
    public ConnectingWidgetState(NewWidgetLarge widget) {
        super(widget);
        this.layoutId = R.layout.vypr_widget_large_connecting;
    }

    @Override
    public final void updateServerName() {
    }

    @Override
    public final void refresh(Context context) {
        final String state =
                VpnApplication.getInstance().vpnBusinessThread.connectionStatus.connectionState.toString();
        NewWidgetLarge.remoteViews.setTextViewText(R.id.vpn_connection_state, state);
    }
}
