/*
 * Drives the large home-screen widget. Enable, update and every other broadcast end in
 * updateWidgets, which picks one of three WidgetState objects from the VPN connection state and
 * builds a fresh static RemoteViews from its layout. It lets that state fill the views, attaches
 * the connect/disconnect service intent and pushes the same views to every widget id of this
 * provider.
 */
package com.rallerex.vyprvpn.app.frontend.ui.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.common.WidgetType;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.VyprNotificationService;
import com.rallerex.vyprvpn.beta.R;

import java.util.ArrayList;

public class NewWidgetLarge extends AppWidgetProvider {
    /**
     * Taken only by WidgetState.updateChronometer while it writes the chronometer; other writes to
     * remoteViews do not hold it.
     */
    protected static final Object LOCK = new Object();

    private final long refreshInterval = 1 * 1000;

    private static ArrayList widgetIds = new ArrayList();
    /**
     * The WidgetState classes write into this, so it must be recreated before currentState.refresh
     * runs.
     */
    static RemoteViews remoteViews;

    private WidgetState currentState;
    private ConnectedWidgetState connectedState = new ConnectedWidgetState(this);
    private DisconnectedWidgetState disconnectedState = new DisconnectedWidgetState(this);
    private ConnectingWidgetState connectingState = new ConnectingWidgetState(this);

    public NewWidgetLarge() {
        super();
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        updateWidgets();
    }

    @Override
    public void onUpdate(Context context,
                         AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        AppLog.verbose("widget debug", "onUpdate");
        storeWidgetIds(appWidgetIds);
        updateWidgets();
    }

    private static void storeWidgetIds(int[] appWidgetIds) {
        NewWidgetLarge.widgetIds = new ArrayList();
        for (int i = 0; i < appWidgetIds.length; i++) {
            widgetIds.add(appWidgetIds[i]);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // loop through deleted ids and remove them
        for (int i = 0; i < widgetIds.size(); i++) {
            for (int j = 0; j < appWidgetIds.length; j++) {
                // The cast unboxes the stored Integer; passing the element to remove selects
                // remove(Object), which drops the first equal entry rather than the entry at an
                // index.
                if ((int) widgetIds.get(i) == appWidgetIds[j]) {
                    widgetIds.remove(widgetIds.get(i));
                    // the next id has moved into slot i, so check that slot again
                    i--;
                    break;
                }
            }
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches update, enable and delete broadcasts to the matching
        // callbacks, so an update broadcast runs updateWidgets once there and again here; every
        // other broadcast reaches it only here.
        super.onReceive(context, intent);
        updateWidgets();
    }

    private void updateWidgets() {
        final Context context = VpnApplication.getInstance().getApplicationContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final ConnectionState state = VpnApplication.getInstance().vpnBusinessThread.connectionStatus.connectionState;
        // DISCONNECTING is grouped with the connecting steps, so a transition in either direction
        // shows the connecting layout; DISCONNECTED and any other value fall to the disconnected
        // state.
        switch (state) {
            case CONNECTED:
                currentState = this.connectedState;
                break;
            case DISCONNECTING:
            case CONNECTING:
            case RESOLVING:
            case AUTHENTICATING:
            case CONFIGURING:
            case ASSIGNING_IP:
                currentState = this.connectingState;
                break;
            default:
                currentState = this.disconnectedState;
        }
        remoteViews = new RemoteViews(context.getPackageName(), currentState.getLayoutId());
        currentState.refresh(context);
        // One service intent with request code 0 serves all three click targets; it is tagged with
        // the large-widget type.
        PendingIntent intent = PendingIntent.getService(context, 0,
                VyprNotificationService.createIntent(context,
                        WidgetType.WIDGET_CONNECT_DISCONNECT_LARGE),
                0);
        remoteViews.setOnClickPendingIntent(R.id.widget_on, intent);
        remoteViews.setOnClickPendingIntent(R.id.widget_off, intent);
        remoteViews.setOnClickPendingIntent(R.id.widget_cancel_box, intent);
        ComponentName componentName = new ComponentName(context, this.getClass());
        // Ids are re-read from the manager here, so the list stored in onUpdate is replaced by
        // every id this provider currently owns before the push.
        storeWidgetIds(appWidgetManager.getAppWidgetIds(componentName));
        pushUpdates(context);
    }

    private static void pushUpdates(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        for (Integer appWidgetId : (ArrayList<Integer>) widgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
