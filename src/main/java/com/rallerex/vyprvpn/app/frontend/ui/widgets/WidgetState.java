/*
 * Base for the large widget's three display states. Each state holds the layout its subclass picks
 * and writes into the static NewWidgetLarge.remoteViews. refresh sets the IP text and then the
 * targeted server name, and subclasses override the pieces they need.
 */
package com.rallerex.vyprvpn.app.frontend.ui.widgets;

import android.content.Context;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.beta.R;

abstract class WidgetState {
    final NewWidgetLarge widget;
    protected int layoutId;

    WidgetState(NewWidgetLarge widget) {
        this.widget = widget;
    }

    public final int getLayoutId() {
        return this.layoutId;
    }

    public void refresh(Context ctx) {
        showIp(ctx);
        updateServerName();
    }

    public void showIp(Context context) {
    }

    public void updateServerName() {
        // With no targeted server, the name view keeps whatever the freshly built layout shows.
        final ServerInfo serverInfo = VpnApplication.getInstance().appSettings.getTargetedServer();
        if (serverInfo != null) {
            String serverName = serverInfo.name;
            NewWidgetLarge.remoteViews.setTextViewText(R.id.widget_server_name, serverName);
        }
    }

    protected static void setIpText(String ipType) {
        String ip = VpnApplication.getInstance().appSettings.getExternalIp();
        // A null IP leaves the layout's text in place; otherwise the label and address are joined
        // with ": ".
        if (ip != null) {
            NewWidgetLarge.remoteViews.setTextViewText(R.id.widget_ip_textview, ipType + ": " + ip);
        }
    }

    protected static void updateChronometer() {
        synchronized (NewWidgetLarge.LOCK) {
            long startTime = VpnApplication.getInstance().vpnBusinessThread.connectionStatus.connectStartTime;
            NewWidgetLarge.remoteViews.setChronometer(R.id.widget_chronometer, startTime, "%s", true);
        }
    }
}
