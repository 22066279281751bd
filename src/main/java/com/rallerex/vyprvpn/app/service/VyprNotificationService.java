/*
 * Service that turns start intents into connection controller calls. Three public factories each
 * build an explicit intent that carries one enum under its own extra key. onStartCommand checks
 * the keys in a fixed order (notification action, then widget type, then connect trigger) and
 * calls onNotificationAction, toggleConnection or onAutoConnectEvent. Nothing is kept between
 * starts.
 */
package com.rallerex.vyprvpn.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectTrigger;
import com.rallerex.vyprvpn.app.common.NotificationAction;
import com.rallerex.vyprvpn.app.common.WidgetType;
import com.rallerex.vyprvpn.app.service.account2.ConnectionController;

/**
 * Receives the intents of the notification buttons, the widgets and the auto-connect triggers and
 * hands each to the connection controller.
 */
public class VyprNotificationService extends Service {

    private static final String EXTRA_NOTIFICATION_ACTION = "NotificationAction";
    private static final String EXTRA_WIDGET_TYPE = "WidgetType";
    private static final String EXTRA_CONNECT_TRIGGER = "ConnectTrigger";

    public static Intent createNotificationIntent(Context context, NotificationAction action) {
        return createIntent(context, EXTRA_NOTIFICATION_ACTION, action);
    }

    public static Intent createIntent(Context context, WidgetType type) {
        return createIntent(context, EXTRA_WIDGET_TYPE, type);
    }

    public static Intent createAutoConnectIntent(Context context, ConnectTrigger trigger) {
        return createIntent(context, EXTRA_CONNECT_TRIGGER, trigger);
    }

    /**
     * The value also names the intent's action, so intents for different values never match as
     * one PendingIntent.
     */
    private static Intent createIntent(Context context, String extra, Enum<?> value) {
        Intent intent = new Intent(context, VyprNotificationService.class);
        // For example, the trigger BOOT_CONNECT gives an intent whose action is "BOOT_CONNECT".
        intent.setAction(value.name());
        // The enum is stored as a Serializable extra. onStartCommand reads it back with the same
        // key and casts it to the matching type.
        intent.putExtra(extra, value);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent causes no call.
        if (intent != null) {
            ConnectionController controller = VpnApplication.getInstance().vpnBusinessThread.connectionHelper;
            // Only the first key found is handled, so an intent carrying several of these extras
            // makes a single call.
            if (intent.hasExtra(EXTRA_NOTIFICATION_ACTION)) {
                controller.onNotificationAction((NotificationAction) intent.getSerializableExtra(EXTRA_NOTIFICATION_ACTION));
            } else if (intent.hasExtra(EXTRA_WIDGET_TYPE)) {
                controller.toggleConnection((WidgetType) intent.getSerializableExtra(EXTRA_WIDGET_TYPE));
            } else if (intent.hasExtra(EXTRA_CONNECT_TRIGGER)) {
                controller.onAutoConnectEvent((ConnectTrigger) intent.getSerializableExtra(EXTRA_CONNECT_TRIGGER));
            }
        }
        // With START_NOT_STICKY, if the process is killed after this returns, the system does not
        // restart the service for this start, and the intent is not delivered again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
