/*
 * Large-widget state with no connection: it uses the disconnected layout and labels the IP with
 * the public-IP string, keeping the base server-name update.
 */
package com.rallerex.vyprvpn.app.frontend.ui.widgets;

import android.content.Context;

import com.rallerex.vyprvpn.beta.R;

final class DisconnectedWidgetState extends WidgetState {
    public DisconnectedWidgetState(NewWidgetLarge widget) {
        super(widget);
        this.layoutId = R.layout.vypr_widget_large_disconnected;
    }

    @Override
    public final void showIp(Context context) {
        setIpText(context.getString(R.string.public_ip));
    }
}
