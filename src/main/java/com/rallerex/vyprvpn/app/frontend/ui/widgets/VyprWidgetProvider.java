/*
 * Base for widgets that are rebuilt from scratch on every event: enable, update and any received
 * broadcast call refreshWidgets. That method asks the subclass for a new RemoteViews for each
 * widget id of the concrete provider and pushes it. A subclass's buildViews calls applyState,
 * which attaches click handlers, shows one of the on, off and unstable views for the connection
 * state, and writes the connected time.
 */
package com.rallerex.vyprvpn.app.frontend.ui.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.beta.R;

public abstract class VyprWidgetProvider extends AppWidgetProvider {
    protected PendingIntent updateIntent;

    public VyprWidgetProvider() {
        super();
        // The intent names this.getClass(), so it is delivered to the concrete subclass's
        // onReceive; with request code 0 and no flags, instances of one subclass obtain matching
        // PendingIntents, so one instance can cancel an alarm another set.
        this.updateIntent = PendingIntent.getBroadcast(
                VpnApplication.getInstance(),
                0,
                new Intent(VpnApplication.getInstance(), this.getClass()), 0);
    }

    protected abstract RemoteViews buildViews(Context c);
    protected abstract void setClickHandlers(Context c, RemoteViews rViews);
    protected abstract void updateConnectedTime(Context c, RemoteViews rViews);

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        refreshWidgets(context, manager);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        refreshWidgets(context, appWidgetManager);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // super.onReceive may already have run onUpdate or onEnabled, which refresh too; after the
        // refresh below, each widget is rebuilt once more and updateConnectedTime is applied a
        // second time to views whose applyState already wrote it.
        super.onReceive(context, intent);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        refreshWidgets(VpnApplication.getInstance().getApplicationContext(), appWidgetManager);
        ComponentName componentName = new ComponentName(context, this.getClass());
        int[] widgetIds = appWidgetManager.getAppWidgetIds(componentName);
        for (Integer appWidgetId : widgetIds) {
            RemoteViews remoteViews = buildViews(context);
            updateConnectedTime(context, remoteViews);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    private void refreshWidgets(final Context context, final AppWidgetManager appWidgetManager) {
        ComponentName componentName = new ComponentName(context, this.getClass());
        int[] widgetIds = appWidgetManager.getAppWidgetIds(componentName);
        for (int appWidgetId: widgetIds) {
            RemoteViews remoteViews = buildViews(context);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Click handlers are attached first, then the visibility switch runs, then
     * updateConnectedTime, which in the small widget also starts or cancels its refresh alarm.
     */
    protected final void applyState(final Context context, final RemoteViews remoteViews) {
        setClickHandlers(context, remoteViews);
        final ConnectionState state = VpnApplication.getInstance().vpnBusinessThread.connectionStatus.connectionState;
        // DISCONNECTING is not listed, so it falls to default along with DISCONNECTED.
        switch (state) {
            case CONNECTING:
            case CONFIGURING:
            case AUTHENTICATING:
            case RESOLVING:
            case ASSIGNING_IP:
                setVisibilityForState(remoteViews,LayoutState.UNSTABLE);
                break;
            case CONNECTED:
                setVisibilityForState(remoteViews, LayoutState.ON);
                break;
            case DISCONNECTED:
            default:
                // When disconnected, a remembered last server name shows the unstable view instead
                // of off; off appears only when no server name has been stored.
                if (VpnApplication.getInstance().vpnBusinessThread.connectionStatus.lastServerName == null) {
                    setVisibilityForState(remoteViews,LayoutState.OFF);
                } else {
                    setVisibilityForState(remoteViews,LayoutState.UNSTABLE);
                }
                break;
        }
        updateConnectedTime(context, remoteViews);
    }

    /**
     * Each case makes one of the three views visible and hides the other two with GONE; a value
     * matching no LayoutState constant changes nothing.
     */
    private static void setVisibilityForState(RemoteViews remoteViews, final int state) {
        switch (state) {
            case LayoutState.ON:
                remoteViews.setViewVisibility(R.id.widget_on, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_off,View.GONE);
                remoteViews.setViewVisibility(R.id.widget_unstable,View.GONE);
                break;
            case LayoutState.OFF:
                remoteViews.setViewVisibility(R.id.widget_on, View.GONE);
                remoteViews.setViewVisibility(R.id.widget_off,View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_unstable,View.GONE);
                break;
            case LayoutState.UNSTABLE:
                remoteViews.setViewVisibility(R.id.widget_on, View.GONE);
                remoteViews.setViewVisibility(R.id.widget_off,View.GONE);
                remoteViews.setViewVisibility(R.id.widget_unstable,View.VISIBLE);
                break;
        }
    }
}
