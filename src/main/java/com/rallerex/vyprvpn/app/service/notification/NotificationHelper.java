/*
 * Builds and posts the app's single status notification from the connection state.
 * updateNotification drops states and modes that should show nothing, puts the targeted or fastest
 * server into serverInfo, and picks the layout, color, texts and button action for the state. It
 * then calls showNotification, which builds a custom RemoteViews content, a big-text fallback and
 * a wearable page with an action, and posts the result. The flag image loads on the main thread
 * through FlagLoadTask; the static flagBitmap and lastFlagUrl, shared with FlagLoadTask and
 * FlagLoadListener, act as a one-entry cache. The notified and silenced fields decide whether
 * disconnected states are shown.
 */
package com.rallerex.vyprvpn.app.service.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.NotificationAction;
import com.rallerex.vyprvpn.app.common.NullBitmapDisplayer;
import com.rallerex.vyprvpn.app.common.log.ConnectionCause;
import com.rallerex.vyprvpn.app.common.util.NetworkConnectivity;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.app.frontend.ui.serverlist.ServerListModel;
import com.rallerex.vyprvpn.app.service.VyprNotificationService;
import com.rallerex.vyprvpn.app.service.account2.ConnectionState;
import com.rallerex.vyprvpn.beta.R;

import java.util.Date;

/**
 * NotificationHelper updates and displays persistent notification and
 * notification in the drawer when connection status changes
 */
public class NotificationHelper {

    /**
     * Created lazily by getInstance with double-checked locking; the context from the first call
     * is the one kept.
     */
    private static NotificationHelper instance = null;
    /**
     * The one notification the app shows; each post replaces it.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Supplies resources, the package name for RemoteViews, and the context for every
     * PendingIntent built here.
     */
    private Context context;
    /**
     * Rebuilt on every successful showNotification call and posted under the same id, so it
     * replaces the earlier one.
     */
    private Notification notification;
    /**
     * Set to true after the first post and only ever set to true in this class; while false,
     * DISCONNECTED and PERMISSION_PENDING show nothing unless the mode is 0.
     */
    private volatile boolean notified = false;
    /**
     * While true, DISCONNECTING, DISCONNECTED and PERMISSION_PENDING updates are skipped; each
     * successful post clears it.
     */
    private volatile boolean silenced = false;
    /**
     * FlagLoadTask is posted here, so the image load starts on the main thread whichever thread
     * called updateNotification.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * flagBitmap is the image for the URL in lastFlagUrl. When either is null, or the URL
     * differs, the flag is reloaded.
     */
    static Bitmap flagBitmap;
    /**
     * Holds the raw serverInfo.flagUrl, not the converted URL, because showNotification compares
     * it against the raw value.
     */
    static String lastFlagUrl;
    /**
     * Set by each updateNotification before showNotification runs; FlagLoadTask reads it again
     * later, when it runs on the main thread. A null value makes showNotification post nothing.
     */
    ServerInfo serverInfo;

    /**
     * Built once and passed with every flag load FlagLoadTask starts.
     */
    final DisplayImageOptions imageOptions;

    /**
     * Private; instances come only from getInstance.
     */
    private NotificationHelper(Context context) {
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.displayer(new NullBitmapDisplayer());
        imageOptions = optionsBuilder.build();
        this.context = context;
    }

    /**
     * The context argument is used only when the instance is first created; later calls return the
     * same object and ignore their context.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Uses the same monitor as updateNotification, so a change never lands in the middle of an
     * update.
     */
    public final synchronized void setSilenced(boolean silenced) {
        this.silenced = silenced;
    }

    /**
     * The annotation only silences API-level warnings; each Jelly Bean call below is still guarded
     * by an SDK_INT check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(final int notificationStyle,
                                  final String contentTitle,
                                  final int colorResourceId,
                                  final String tickerText,
                                  final String buttonLabel,
                                  final int buttonIconResourceId,
                                  final NotificationAction buttonClickAction,
                                  final int leftIconResourceId,
                                  final int smallIconResourceId) {

        // With no server chosen, nothing is built or posted, and notified and silenced stay as
        // they were.
        if (serverInfo != null) {
            // notificationStyle is a layout resource id; the generic and connected layouts are the
            // two passed in by updateNotification.
            RemoteViews notificationView = new RemoteViews(context.getPackageName(), notificationStyle);
            notificationView.setImageViewResource(R.id.notification_left_icon, leftIconResourceId);
            notificationView.setTextColor(R.id.notification_state, context.getResources().getColor(colorResourceId));
            notificationView.setTextViewText(R.id.notification_state, contentTitle);
            notificationView.setTextViewText(R.id.notification_country_code, serverInfo.countryCode);

            // Button text, icon, click intent and padding are set only on API 16 and above; older
            // devices get the layout's defaults.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                // A null action, used for DISCONNECTING and for DISCONNECTED when the app is
                // hidden, leaves the button with whatever the layout defines.
                if (buttonClickAction != null) {
                    notificationView.setTextViewText(R.id.notification_left_button, buttonLabel);
                    notificationView.setTextViewCompoundDrawables(R.id.notification_left_button, buttonIconResourceId, 0, 0, 0);
                    notificationView.setOnClickPendingIntent(R.id.notification_left_button, createActionIntent(context, buttonClickAction));
                }
                // The left padding is the large icon width plus the app's extra padding, rounded
                // to whole pixels; for example 128.0 px plus 24.5 px is 152.5, which rounds to
                // 153.
                notificationView.setViewPadding(
                    R.id.notification_left_button, Math.round(context.getResources().getDimension(android.R.dimen.notification_large_icon_width)
                    + context.getResources().getDimension(R.dimen.notification_button_left_padding)), 0, 0, 0);
            }

            // Show timer only for connected state
            if (buttonClickAction == NotificationAction.NOTIFICATION_CONNECTED_DISCONNECT) {
                // The base is connectStartTime, read on the elapsedRealtime clock that the
                // chronometer counts from, so the view shows time since connecting and keeps
                // ticking because started is true.
                notificationView.setChronometer(R.id.notification_time, VpnApplication.getInstance().vpnBusinessThread.connectionStatus.connectStartTime, "%s", true);
            } else if (buttonClickAction == NotificationAction.NOTIFICATION_DISCONNECTED_CONNECT) {
                // Disconnected shows the wall-clock time of this update in the user's 12- or
                // 24-hour format.
                notificationView.setTextViewText(R.id.notification_time, DateFormat.getTimeFormat(context).format(new Date())
                );
            } else {
                //Reset to default place holder
                notificationView.setTextViewText(R.id.notification_time,
                        context.getResources().getString(R.string.notification_connecting_time_stamp_place_holder));
            }

            // Reloads when no flag was loaded yet, the server's flag URL changed, or the last load
            // produced no bitmap. For example, after switching from server A to B, lastFlagUrl
            // still holds A's URL, so the load is posted and this view is built without a flag for
            // now.
            if (lastFlagUrl == null || !lastFlagUrl.equals(serverInfo.flagUrl) || flagBitmap == null) {
                // Cleared first so a bitmap from another server is never reused; if the new load
                // fails it stays null and the next call tries again.
                flagBitmap = null;
                mainHandler.post(new FlagLoadTask(this, notificationView));
            } else if (flagBitmap != null) {
                // Same server and a bitmap is cached, so the flag is set now and no load is
                // posted.
                notificationView.setViewVisibility(R.id.notification_flag, View.VISIBLE);
                notificationView.setImageViewBitmap(R.id.notification_flag, flagBitmap);
            }
            // This builder produces the notification that is actually posted; the later steps add
            // the big-text style, wearable extras and flags to it.
            NotificationCompat.Builder wearNotificationBuilder = new NotificationCompat.Builder(context)
                .setContent(notificationView)
                .setSmallIcon(smallIconResourceId)
                .setTicker(tickerText);
            // A tap on the body sends NOTIFICATION_BODY_CLICKED to the notification service, apart
            // from the button's own action.
            wearNotificationBuilder.setContentIntent(createActionIntent(context, NotificationAction.NOTIFICATION_BODY_CLICKED));

            //Wear unpaired/fallback view
            // IP Address, current server, [other notification stuff]

            NotificationCompat.BigTextStyle fallbackNotificationStyle = new NotificationCompat.BigTextStyle();
            // The fallback text starts with the IP label and a space, which are then made bold.
            SpannableStringBuilder bigText =  new SpannableStringBuilder()
                    .append(context.getString(R.string.wear_notification_ip_label))
                    .append(" ");
            // The span covers only the label and space; with INCLUSIVE_EXCLUSIVE, text appended
            // after it is not bold.
            bigText.setSpan(new StyleSpan(Typeface.BOLD), 0, bigText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // The IP line shows not-connected with no network, the resolved external IP when there
            // is one, and a resolving message otherwise.
            if (!NetworkConnectivity.isAnyNetworkConnected(context)) {
                bigText.append(context.getString(R.string.bottom_info_not_connected));
            } else if (VpnApplication.getInstance().appSettings.isExternalIpResolved()) {
                bigText.append(VpnApplication.getInstance().appSettings.getExternalIp());
            } else {
                bigText.append(context.getString(R.string.ip_resolving));
            }
            bigText.append("\n")
                   .append(serverInfo.name);

            // The cause line is added only when a cause is set; start is taken before the label so
            // that only the label and its space are bold, not the cause text.
            ConnectionCause connectionCause = VpnApplication.getInstance().vpnBusinessThread.eventHandler.connectCause;
            if (connectionCause != null) {
                bigText.append("\n");
                int start = bigText.length();
                bigText.append(context.getString(R.string.wear_notification_cause_label)).append(" ");
                bigText.setSpan(new StyleSpan(Typeface.BOLD), start, bigText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                bigText.append(connectionCause.toString());
            }
            // The title is the label string joined to contentTitle with nothing in between, so any
            // space must come from the label resource.
            fallbackNotificationStyle.bigText(bigText).setBigContentTitle(
                    context.getString(R.string.wear_notification_vypr_label) + contentTitle);
            wearNotificationBuilder.setStyle(fallbackNotificationStyle);

            //Wear paired view
            String smallText = "";
            // The paired wear page shows the time only for the disconnected state that has a
            // connect button; every other state, connected included, shows the placeholder.
            if (buttonClickAction == NotificationAction.NOTIFICATION_DISCONNECTED_CONNECT) {
                smallText = DateFormat.getTimeFormat(context).format(new Date());
            } else {
                //Reset to default place holder
                smallText=context.getResources().getString(R.string.notification_connecting_time_stamp_place_holder);
            }
            NotificationCompat.BigTextStyle wearNotificationStyle = new NotificationCompat.BigTextStyle().setBigContentTitle(contentTitle).bigText(smallText);
            // A separate builder is used only for the extra wearable page; it is never posted on
            // its own.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context).setStyle(wearNotificationStyle);

            // Start or continue the chronometer if connected:
            if (buttonClickAction == NotificationAction.NOTIFICATION_CONNECTED_DISCONNECT) {
                notificationBuilder.setUsesChronometer(true);
                // Converts the elapsedRealtime start to wall-clock time, which setWhen expects.
                // For example, with wall time 1,000,000, elapsedRealtime 500,000 and
                // connectStartTime 440,000, the connection is 60,000 ms old, so when is 940,000.
                long connectedSince = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - VpnApplication.getInstance().vpnBusinessThread.connectionStatus.connectStartTime);
                notificationBuilder.setWhen(connectedSince);
            }

            Notification wearNotification = notificationBuilder.build();

            NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
            // Added as an extra page after the main wearable card.
            wearableExtender.addPage(wearNotification);

            //Used for the background image: a solid 400 x 400 bitmap in the state color.
            Bitmap wearBackGroundBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            // A 400 by 400 ARGB_8888 bitmap is 640,000 bytes, filled with the state color and
            // allocated again on each call.
            wearBackGroundBitmap.eraseColor(context.getResources().getColor(colorResourceId));
            wearableExtender.setBackground(wearBackGroundBitmap);

            //Determine whether to add a wear action button and which one.

            // action button
            NotificationCompat.Action wearAction = null;
            // Disconnect maps to a disconnect action and cancel to a cancel action; both connect
            // and retry get the connect button, and both send NOTIFICATION_DISCONNECTED_CONNECT
            // rather than the retry action.
            if (buttonClickAction == NotificationAction.NOTIFICATION_CONNECTED_DISCONNECT) {
                //Disconnect button.
                wearAction = new NotificationCompat.Action.Builder(R.drawable.vypr_wear_disconnect_button,
                                              context.getResources().getString(R.string.btn_disconnect_label),
                                              createActionIntent(context, NotificationAction.NOTIFICATION_CONNECTED_DISCONNECT)
                                              ).build();
            } else if (buttonClickAction == NotificationAction.NOTIFICATION_CONNECTING_CANCEL) {
                // cancel button
                wearAction = new NotificationCompat.Action.Builder(R.drawable.vypr_wear_cancel_button,
                                              context.getResources().getString(R.string.btn_cancel),
                                              createActionIntent(context, NotificationAction.NOTIFICATION_CONNECTING_CANCEL)
                                              ).build();
            } else if (buttonClickAction == NotificationAction.NOTIFICATION_DISCONNECTED_CONNECT
                       || buttonClickAction == NotificationAction.NOTIFICATION_CONNECTION_FAILED_RETRY) {
                //Connect/retry button.
                wearAction = new NotificationCompat.Action.Builder(R.drawable.vypr_wear_connect_button,
                                              context.getResources().getString(R.string.btn_connect_label),
                                              createActionIntent(context, NotificationAction.NOTIFICATION_DISCONNECTED_CONNECT)
                                              ).build();
            }
            // A null action means no wear button, as for DISCONNECTING and for the hidden-app
            // DISCONNECTED state.
            if (wearAction != null) {
                wearableExtender.addAction(wearAction);
            }

            // states without a button click action get no wear action button.

            wearableExtender.extend(wearNotificationBuilder);
            // The wearable extras must be applied before build, or the posted notification would
            // not carry them.
            notification = wearNotificationBuilder.build();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                // The same RemoteViews is used for the collapsed content and the expanded view, so
                // both show the custom layout.
                notification.bigContentView = notificationView;
            }

            //Set notification priority
            int notificationState = VpnApplication.getInstance().appSettings.getNotificationState();
            // Mode 0 gets maximum priority and every other mode that reaches here gets high; mode
            // 2 never gets this far because updateNotification returns first.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                notification.priority = (notificationState == 0) ? Notification.PRIORITY_MAX : Notification.PRIORITY_HIGH;
            }

            // in mode 0 the notification is kept as an ongoing event.
            if (notificationState == 0) {
                // In mode 0 the notification is ongoing, so the user cannot swipe it away.
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
            }

            // dismiss intent
            notification.deleteIntent = createActionIntent(context, NotificationAction.NOTIFICATION_DISMISS);

            // trigger the notification!
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
            // Marks that a notification has been posted, which lets later DISCONNECTED updates
            // show it in any mode.
            notified = true;
            // A successful post ends any silence. The monitor is already held through
            // updateNotification, and Java locks are reentrant, so this call does not block.
            setSilenced(false);
        }
    }

    /**
     * Routes each action to VyprNotificationService as a service PendingIntent.
     */
    private static PendingIntent createActionIntent(Context context, NotificationAction action) {
        Intent intent = VyprNotificationService.createNotificationIntent(context, action);
        // The request code is the current time cast to int, keeping the low 32 bits, so it may be
        // negative; calls made in different milliseconds get different codes and therefore
        // separate PendingIntents.
        return PendingIntent.getService(context, (int) System.currentTimeMillis(), intent, 0);
    }

    /**
     * With a server, its name is passed as the format argument; with null, the raw string resource
     * is returned unformatted.
     */
    private static String getStringWithServer(Context context, int resId, final ServerInfo info) {
        return info != null ? context.getString(resId, info.name) : context.getString(resId);
    }

    /**
     * Mode 0 keeps the notification ongoing at maximum priority, mode 2 suppresses it entirely,
     * and other values post it at high priority without the ongoing flag.
     */
    private static int getNotificationMode() {
        return VpnApplication.getInstance().appSettings.getNotificationState();
    }

    /**
     * cancelAll removes every notification of this app, not only NOTIFICATION_ID; getInstance may
     * create the instance with this context if none exists yet.
     */
    public static void cancelNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Holds the lock updateNotification holds, so an update already past its checks posts first.
        synchronized (getInstance(context)) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Synchronized with setSilenced and cancelNotifications, so a state change, a silence change
     * and a cancel never interleave.
     */
    public final synchronized void updateNotification(ConnectionState newState, boolean isAppVisible) {
        // No notification while the session is invalid, in mode 2, or once the user quits the app.
        if (!VpnApplication.getInstance().appSettings.isSessionValid() || getNotificationMode() == 2
                || VpnApplication.getInstance().appSettings.isQuitTheApp()) {
            return;
        }

        // The fastest-server choice overrides the targeted server; serverInfo must be set here
        // before showNotification, which posts nothing while it is null.
        serverInfo = !VpnApplication.getInstance().appSettings.isFastestServerSelected() ?
                VpnApplication.getInstance().appSettings.getTargetedServer() :
            ServerListModel.createFastestServer();
        // Assigned exactly once in every branch that shows a notification; branches that return
        // early never use it.
        final String tickerText;
        switch (newState) {
        // All three connecting states share the yellow generic layout with a Cancel button.
        case MANUAL_CONNECTING:
        case TRIGGER_CONNECTING:
        case RECONNECT_CONNECTING:
            tickerText = getStringWithServer(context, R.string.notification_connecting_ticker, serverInfo);
            showNotification(R.layout.statusbar_notification_generic,
                             context.getString(R.string.notification_connecting_state),
                             R.color.connect_button_yellow,
                             tickerText,
                             context.getString(R.string.notification_cancel_button),
                             R.drawable.vyprvpn_notification_button_cancel,
                             NotificationAction.NOTIFICATION_CONNECTING_CANCEL,
                             R.drawable.notification_large_connecting,
                             R.drawable.notification_small_connecting);
            break;

        // Connected states are the only ones that use the connected layout, the blue color and the
        // disconnect action that turns on the chronometer.
        case CONNECTED:
        case TRIGGER_CONNECTED:
            tickerText = getStringWithServer(context, R.string.notification_connected_ticker, serverInfo);
            showNotification(R.layout.statusbar_notification_connected,
                             context.getString(R.string.notification_connected_state),
                             R.color.connect_button_blue,
                             tickerText,
                             context.getString(R.string.notification_disconnect_button),
                             R.drawable.vyprvpn_notification_button_disconnect,
                             NotificationAction.NOTIFICATION_CONNECTED_DISCONNECT,
                             R.drawable.notification_large_connected,
                             R.drawable.notification_small_connected);
            break;

        case DISCONNECTING:
            // Only the disconnected-type states check silenced; connecting, connected and failed
            // states still post and clear it.
            if (silenced) {
                return;
            }
            tickerText = getStringWithServer(context, R.string.notification_disconnecting_ticker, serverInfo);
            showNotification(R.layout.statusbar_notification_generic,
                             context.getString(R.string.notification_disconnecting_state),
                             R.color.connect_button_yellow,
                             tickerText,
                             null, // no button,
                             0, // no button icon
                             null, // no button click action,
                             R.drawable.notification_large_connecting,
                             R.drawable.notification_small_connecting);
            break;

        // PERMISSION_PENDING is shown exactly like DISCONNECTED.
        case PERMISSION_PENDING:
            // Fallthrough

        case DISCONNECTED:
            // Skipped when nothing has been posted yet and the mode is not 0, or when silenced.
            // For example, in mode 1 right after start-up a disconnect shows nothing, while mode 0
            // shows it even the first time.
            if ((!notified && getNotificationMode() != 0) || silenced) {
                return;
            }
            // A visible app gets the connect button; otherwise the not-connected text is shown
            // with no button and no wear action.
            if (isAppVisible) {
                tickerText = getStringWithServer(context, R.string.notification_disconnected_ticker, null);
                showNotification(R.layout.statusbar_notification_generic,
                                 context.getString(R.string.notification_disconnected_state),
                                 R.color.connect_button_red,
                                 tickerText,
                                 context.getString(R.string.notification_connect_button),
                                 R.drawable.vyprvpn_notification_button_connect,
                                 NotificationAction.NOTIFICATION_DISCONNECTED_CONNECT,
                                 R.drawable.notification_large_disconnected,
                                 R.drawable.notification_small_connecting);
            } else { // no button
                // The ticker ignores the server, because null is passed, so the not-connected
                // string is used as it stands.
                tickerText = getStringWithServer(context, R.string.bottom_info_not_connected, null);
                showNotification(R.layout.statusbar_notification_generic,
                                 context.getString(R.string.bottom_info_not_connected),
                                 R.color.connect_button_red,
                                 tickerText,
                                 null, // no button,
                                 0, // no button icon
                                 null, // no button click action,
                                 R.drawable.notification_large_disconnected,
                                 R.drawable.notification_small_connecting);
            }
            break;

        // Any state not listed above is shown as a failed connection with a retry button.
        default:
            tickerText = getStringWithServer(context, R.string.notification_connection_failed_ticker, serverInfo);
            showNotification(R.layout.statusbar_notification_generic,
                             context.getString(R.string.notification_connection_failed_state),
                             R.color.connect_button_red,
                             tickerText,
                             context.getString(R.string.notification_retry_button),
                             R.drawable.vyprvpn_notification_button_connect,
                             NotificationAction.NOTIFICATION_CONNECTION_FAILED_RETRY,
                             R.drawable.notification_large_disconnected,
                             R.drawable.notification_small_connecting);
            break;
        }
    }
}
