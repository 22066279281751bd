/*
 * Small widget built on VyprWidgetProvider: each view uses the small layout, taps on any of the
 * three state views start the notification service with the small-widget type, and the
 * connected-time text is refreshed. While connected, a repeating alarm fires the base class's
 * update broadcast every 500 ms so the time keeps ticking. Any other state clears the text and
 * cancels that alarm.
 */
package com.rallerex.vyprvpn.app.frontend.ui.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.common.WidgetType;
import com.rallerex.vyprvpn.app.service.VyprNotificationService;
import com.rallerex.vyprvpn.app.service.account2.ConnectionStatus;
import com.rallerex.vyprvpn.beta.R;

public class VyprWidgetProviderSmall extends VyprWidgetProvider {
    /**
     * Static so every provider instance sees whether the alarm has already been set in this
     * process.
     */
    private static boolean timerRunning = false;
    @Override
    public final RemoteViews buildViews(final Context c) {
        RemoteViews views = new RemoteViews(c.getPackageName(), R.layout.vypr_widget_layout_small);
        applyState(c, views);
        return views;
    }

    @Override
    public final void setClickHandlers(final Context c, final RemoteViews rViews) {
        PendingIntent intent = PendingIntent.getService(c, 0,
                VyprNotificationService.createIntent(
                        c, WidgetType.WIDGET_CONNECT_DISCONNECT_SMALL),
                    0);

        rViews.setOnClickPendingIntent(R.id.widget_on, intent);
        rViews.setOnClickPendingIntent(R.id.widget_off, intent);
        rViews.setOnClickPendingIntent(R.id.widget_unstable, intent);
    }

    @Override
    protected final void updateConnectedTime(Context c, RemoteViews rViews) {
        final ConnectionStatus connStatus = VpnApplication.getInstance().vpnBusinessThread.connectionStatus;
        final ConnectionState state = connStatus.connectionState;
        switch (state) {
            case CONNECTED:
                // elapsed time shows how long we've been running
                long startTime = connStatus.connectStartTime;
                // connectStartTime must be on the elapsedRealtime clock for this difference to be
                // the connection's uptime in milliseconds.
                long elapsedTime = SystemClock.elapsedRealtime() - startTime;

                // Worked example: elapsedTime 3,725,000 ms is 3,725 s, giving seconds 3725 % 60 =
                // 5 padded to "05", minutes 62 % 60 = 2 padded to "02", and hours 1 padded to
                // "01". Hours are not wrapped, so 100 hours or more shows three digits.
                String seconds = (((int)(elapsedTime / 1000))%60 < 10 ? "0" : "") + String.valueOf((elapsedTime / 1000) % 60);
                String minutes = (((int)(elapsedTime / (60 * 1000)))%60 < 10 ? "0" : "") + String.valueOf((elapsedTime / (60 * 1000)) % 60);
                int tmpHours = (int)(elapsedTime / (60 * 60 * 1000));
                String hours = (tmpHours < 10 ? "0" : "") + tmpHours;
                rViews.setTextViewText(R.id.vpn_widget_connected_time, c.getString(R.string.vpn_up_time_hourly_value, hours, minutes, seconds));
                // Registering the alarm only once keeps each refresh the alarm itself triggers
                // from resetting its schedule; timerRunning is still set when updateIntent is
                // null.
                if (!timerRunning) {
                    if (updateIntent != null) {
                        AlarmManager alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
                        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 500, updateIntent);
                    }
                    timerRunning = true;
                }
                break;
            case DISCONNECTED:
            // Every state other than connected, including connecting, clears the time and cancels
            // the alarm. The alarm outlives the process and this flag does not, so it is cancelled
            // whatever the flag says.
            default:
                rViews.setTextViewText(R.id.vpn_widget_connected_time, c.getString(R.string.widget_time_null));
                if (updateIntent != null) {
                    AlarmManager alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(updateIntent);
                }
                timerRunning = false;
                break;
        }
    }

}
