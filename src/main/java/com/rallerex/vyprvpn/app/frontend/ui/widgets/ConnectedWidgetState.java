/*
 * Large-widget state for a live connection: it uses the connected layout, labels the IP with the
 * VPN string, and after the base refresh sets the chronometer to the connection start time.
 */
package com.rallerex.vyprvpn.app.frontend.ui.widgets;

import android.content.Context;

import com.rallerex.vyprvpn.beta.R;

final class ConnectedWidgetState extends WidgetState {
    public ConnectedWidgetState(NewWidgetLarge widget) {
        super(widget);
        this.layoutId = R.layout.vypr_widget_large_connected;
    }

    @Override
    public final void showIp(Context context) {
        setIpText(context.getString(R.string.vypr_ip));
    }

    @Override
    public final void refresh(Context context) {
        super.refresh(context);
        updateChronometer();
    }
}
