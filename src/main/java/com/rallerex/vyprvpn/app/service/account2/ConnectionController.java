/*
 * Gathers the connection-facing work of a VPN business thread. Connect, disconnect, widget,
 * notification and auto-trigger requests become events on the host's event handler, tagged with a
 * cause derived from where the request came from. UI updates go out as local broadcasts keyed by
 * MessageTypes actions. Shared state lives in the host's connectionStatus, and several methods set
 * it before broadcasting, because receivers read it from there rather than from intent extras.
 * Network requests run on the fast-network executor. Log-off, quit and logon success each order
 * settings, database and notification cleanup before broadcasting the reset UI state.
 */
package com.rallerex.vyprvpn.app.service.account2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectOrigin;
import com.rallerex.vyprvpn.app.common.ContactMessage;
import com.rallerex.vyprvpn.app.common.ConnectTrigger;
import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.MixPanelManager;
import com.rallerex.vyprvpn.app.common.NotificationAction;
import com.rallerex.vyprvpn.app.common.RoutingMode;
import com.rallerex.vyprvpn.app.common.SupportRequestType;
import com.rallerex.vyprvpn.app.common.WidgetType;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.log.ConnectionCause;
import com.rallerex.vyprvpn.app.common.log.ConnectionEntry;
import com.rallerex.vyprvpn.app.common.log.ConnectionLogger;
import com.rallerex.vyprvpn.app.common.log.ConnectionAnalytics;
import com.rallerex.vyprvpn.app.common.util.OperationExecutor;
import com.rallerex.vyprvpn.app.common.util.OperationType;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.database.PreferenceStore;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;
import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;
import com.rallerex.vyprvpn.app.frontend.ui.activities.ActivityMain;
import com.rallerex.vyprvpn.app.frontend.ui.activities.QuitAppActivity;
import com.rallerex.vyprvpn.app.service.VyprNotificationService;
import com.rallerex.vyprvpn.app.service.api.ResultCode;
import com.rallerex.vyprvpn.app.service.notification.NotificationHelper;
import com.rallerex.vyprvpn.app.service.perapptrigger.AppMonitorService;
import com.rallerex.vyprvpn.beta.R;

/*
 * Connections Routines
 */
public final class ConnectionController {

    /**
     * Percent of the usage-based data allowance at which checkUsageThreshold first warns. It is
     * public, static and not final, so the comparisons read whatever value it holds at call time.
     */
    public static int usageThresholdLow = 80;

    /**
     * Higher warning percent. Once checkUsageThreshold records it as the most recent threshold,
     * the warning at this level is not sent again until that preference changes.
     */
    public static int usageThresholdHigh = 95;

    /**
     * Owning business thread. It supplies the context, connector, eventHandler and the shared
     * connectionStatus that nearly every method here reads or writes.
     */
    public VpnBusinessThread host;
    public VpnDataRepository database;
    public MixPanelManager mixPanel;
    public AppSettings settings;
    public NetworkMonitor networkMonitor;

    /**
     * The repository and settings come from the application singleton, so the application instance
     * must already be initialised when this controller is created.
     */
    public ConnectionController(VpnBusinessThread host) {
        this.host = host;
        mixPanel = new MixPanelManager(host.context);
        networkMonitor = new NetworkMonitor(host.context);
        database = VpnApplication.getInstance().getDataRepository();
        settings = VpnApplication.getInstance().appSettings;
    }

    public final void sendContactRequest(ContactMessage contact) {
        // Returns as soon as the task is queued on the fast-network executor; any result is
        // handled by the task, not here.
        OperationExecutor.getExecutor(OperationType.FastNetworkOperation).execute(
                new SendContactTask(host.connector, contact));
    }

    public final void resendConfirmationEmail() {
        // Without a network the request is dropped: no task runs and nothing is broadcast. This
        // differs from requestControlPanelUri, which answers with a null link.
        if (host.connector.vpnService.checkNetworkAvailable()) {
            OperationExecutor.getExecutor(OperationType.FastNetworkOperation)
                    .execute(new ResendConfirmationTask(host.connector));
        }
    }

    public final void logOff() {
        ConnectionLogger.logEvent(new ConnectionEntry("Log off"));

        // Local tables are wiped before the broadcasts below, so screens reacting to them find no
        // data from the logged-off account.
        database.clearAllTables();

        // Analytics logging is turned on only when no choice was ever stored; an explicit user
        // setting survives log-off.
        if (!settings.hasAnalyticsLoggingSetting()) {
            settings.setAnalyticsLogging(true);
        }

        // Flag session invalid
        if (settings.isDontSavePasswordEnabled()) {
            // The in-memory password is dropped only when saving passwords is disabled; the stored
            // copy is cleared further down in either case.
            VpnApplication.getInstance().password = null;
        }

        settings.setSessionValid(false);
        // Turn off notifications. An update any thread has taken past its session check posts
        // before the cancel; later ones find the session invalid
        NotificationHelper.cancelNotifications(VpnApplication.getInstance());
        VpnApplication.getInstance().stopService(
                new Intent(VpnApplication.getInstance(), VyprNotificationService.class));

        // Clearing the stored password means later connect and disconnect calls see an empty
        // password and send the user to login.
        settings.clearPassword();
        settings.setUserId(null);

        // The reset and clear-state pair lets listening screens drop session and login data;
        // broadcastMessage and broadcastFinalMessage send the same pair.
        broadcastReset();
        broadcastClearState();

        // Uses postEvent with null arguments, unlike the handleEvent calls in connect and
        // disconnect, so no connection cause accompanies this disconnect.
        host.eventHandler.postEvent(ConnectionEvent.DISCONNECT_BUTTON_HIT, null, null);
    }

    /**
     * Every path that gets past the checks ends in USER_CONNECT_BUTTON_HIT, with a cause chosen
     * from the origin. Only BOOT and APP_START write their analytics message here; the
     * notification and widget paths log theirs before calling in.
     */
    public final void connect(ConnectOrigin origin) {
        // Clears the flag quitApp sets, before any early return, so even a connect that is
        // deferred to login undoes a quit.
        settings.setQuitTheApp(false);
        // With no stored password, the connect is remembered in connectAfterLogon, the busy
        // message is cleared, and the main screen opens on the login command. onLogonSuccess later
        // resumes it as UI_IN_APP, so the original origin is not kept.
        if (TextUtils.isEmpty(settings.getPassword())) {
            host.connectionStatus.connectAfterLogon = true;
            setStatusMessage(false, null);
            broadcastPendingAction();
            return;
        }
        // A locked account connects nowhere; the lock dialog tells the user what to do.
        if (settings.hasLockCode()) {
            broadcastLockError();
            return;
        }

        // For example, origin UI_WIDGET maps to cause MANUAL_CONNECT_WIDGET. An origin without a
        // case here matches nothing, and only the debug line is written.
        AppLog.debug("Connect -> " + origin.toString());
        switch (origin) {
            case BOOT:
                ConnectionAnalytics.logMessage("connect", "boot");
                host.eventHandler
                        .handleEvent(ConnectionEvent.USER_CONNECT_BUTTON_HIT, ConnectionCause.AUTO_BOOT);
                break;
            case APP_START:
                ConnectionAnalytics.logMessage("connect", "start app");
                host.eventHandler
                        .handleEvent(ConnectionEvent.USER_CONNECT_BUTTON_HIT,
                                ConnectionCause.AUTO_APPSTART);
                break;
            case UI_IN_APP:
                host.eventHandler
                        .handleEvent(ConnectionEvent.USER_CONNECT_BUTTON_HIT,
                                ConnectionCause.MANUAL_CONNECT_IN_APP);
                break;
            case UI_NOTIFICATION:
                host.eventHandler
                        .handleEvent(ConnectionEvent.USER_CONNECT_BUTTON_HIT,
                                ConnectionCause.MANUAL_CONNECT_NOTIFICATION);
                break;
            case UI_WIDGET:
                host.eventHandler
                        .handleEvent(ConnectionEvent.USER_CONNECT_BUTTON_HIT,
                                ConnectionCause.MANUAL_CONNECT_WIDGET);
                break;
        }
    }

    public final void disconnect(ConnectOrigin origin) {
        // Same login deferral as connect, including setting connectAfterLogon. After login,
        // onLogonSuccess therefore connects rather than disconnects.
        if (TextUtils.isEmpty(settings.getPassword())) {
            host.connectionStatus.connectAfterLogon = true;
            setStatusMessage(false, null);
            broadcastPendingAction();
            return;
        }

        AppLog.debug("Disconnect -> " + origin);
        // Only the three UI origins have cases; BOOT or APP_START reach none, so the request ends
        // after the debug log.
        switch (origin) {
            case UI_IN_APP:
                host.eventHandler
                        .handleEvent(ConnectionEvent.DISCONNECT_BUTTON_HIT,
                                ConnectionCause.MANUAL_DISCONNECT_IN_APP);
                break;
            case UI_NOTIFICATION:
                host.eventHandler
                        .handleEvent(ConnectionEvent.DISCONNECT_BUTTON_HIT,
                                ConnectionCause.MANUAL_DISCONNECT_NOTIFICATION);
                break;
            case UI_WIDGET:
                host.eventHandler
                        .handleEvent(ConnectionEvent.DISCONNECT_BUTTON_HIT,
                                ConnectionCause.MANUAL_DISCONNECT_WIDGET);
                break;
        }
    }

    /**
     * Only an exact DISCONNECTED counts as off. Any other state, such as a connect in progress,
     * turns the widget tap into a disconnect.
     */
    public final void toggleConnection(WidgetType type) {
        if (host.connectionStatus.connectionState == ConnectionState.DISCONNECTED) {
            // Marks that this connect came from a widget. The mark stays set until
            // clearConnectFlag resets it.
            host.connectionStatus.widgetConnect = true;
            logWidgetEvent("connect", type);
            connect(ConnectOrigin.UI_WIDGET);
            return;
        }
        logWidgetEvent("disconnect", type);
        disconnect(ConnectOrigin.UI_WIDGET);
    }

    public final void clearConnectFlag() {
        host.connectionStatus.widgetConnect = false;
    }

    /**
     * Boot goes through connect and so faces its password and lock checks. Wi-Fi, cellular and
     * per-app triggers go straight to TRIGGER_EVENT with their cause, and reconnect is posted with
     * no cause.
     */
    public final void onAutoConnectEvent(ConnectTrigger trigger) {
        AppLog.debug("Auto Connect Event -> " + trigger.toString());
        switch (trigger) {
            case BOOT_CONNECT:
                connect(ConnectOrigin.BOOT);
                break;
            case TRIGGER_CONNECT_WIFI:
                host.eventHandler.handleEvent(ConnectionEvent.TRIGGER_EVENT, ConnectionCause.AUTO_WIFI);
                break;
            case TRIGGER_CONNECT_CEL:
                host.eventHandler.handleEvent(ConnectionEvent.TRIGGER_EVENT, ConnectionCause.AUTO_CEL);
                break;
            case TRIGGER_CONNECT_APP:
                host.eventHandler
                        .handleEvent(ConnectionEvent.TRIGGER_EVENT, ConnectionCause.AUTO_PERAPP);
                break;
            case RECONNECT_CONNECT:
                host.eventHandler.postEvent(ConnectionEvent.RECONNECT_EVENT, null, null);
                break;
        }
    }

    public final void onNotificationAction(NotificationAction action) {
        switch (action) {
            case NOTIFICATION_BODY_CLICKED:
                AppLog.debug("Notification Body Clicked by User");
                // REORDER_TO_FRONT with SINGLE_TOP brings an existing main activity forward rather
                // than stacking a copy. NEW_TASK allows starting it from a non-activity context.
                Intent intent = new Intent(host.context, ActivityMain.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                host.context.startActivity(intent);
                break;
            case NOTIFICATION_CONNECTED_DISCONNECT:
            case NOTIFICATION_CONNECTING_CANCEL:
                // The connected-disconnect and connecting-cancel buttons share one path; both are
                // logged as a disconnect from the notification shade.
                ConnectionAnalytics.logMessage("disconnect", "notification shade");
                disconnect(ConnectOrigin.UI_NOTIFICATION);
                break;

            case NOTIFICATION_DISCONNECTED_CONNECT:
            case NOTIFICATION_CONNECTION_FAILED_RETRY:
                ConnectionAnalytics.logMessage("connect", "notification shade");
                connect(ConnectOrigin.UI_NOTIFICATION);
                break;

            case NOTIFICATION_DISMISS:
                AppLog.debug("Notification Dismissed by User");
                // Dismissing only silences the state notifier; the connection itself is left as it
                // is.
                VpnApplication.getInstance().stateNotifier.setSilenced(true);
                break;
        }
    }

    /**
     * Analytics label: the large connect/disconnect widget reports as widget1x4, and every other
     * widget type as widget1x1.
     */
    private static void logWidgetEvent(String action, WidgetType type) {
        ConnectionAnalytics.logMessage(action,
                (type == WidgetType.WIDGET_CONNECT_DISCONNECT_LARGE) ? "widget1x4" : "widget1x1");
    }

    /*
     * Sending Events to the UI
     */

    public final PendingIntent createMainPendingIntent() {
        // Request code 0 and flags 0, so repeated calls for the same component match the same
        // pending intent instead of creating distinct ones.
        Intent intent = new Intent(host.context, ActivityMain.class);
        return PendingIntent.getActivity(host.context, 0, intent, 0);
    }

    /**
     * Delivers a command to the main screen even when no screen is listening for broadcasts. The
     * command intent rides as the ActionIntent extra for ActivityMain to read.
     */
    final void launchMainWithAction(Intent action) {
        Intent launchMenuOptionIntent = new Intent(host.context, ActivityMain.class);
        launchMenuOptionIntent.setAction(Intent.ACTION_VIEW);
        launchMenuOptionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchMenuOptionIntent.putExtra("ActionIntent", action);
        host.context.startActivity(launchMenuOptionIntent);
    }

    /**
     * The login command goes through an activity launch rather than a local broadcast, so it
     * reaches the user even with no screen open.
     */
    private void broadcastPendingAction() {
        Intent intent = new Intent(MessageTypes.cmdUserLogin);
        launchMainWithAction(intent);
    }

    public final void broadcastAcknowledgeMessage(String message) {
        Intent intent = new Intent(MessageTypes.cmdAcknowledgeToast);
        intent.putExtra("CmdAsknowledgeMessage", message);
        LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
    }

    public final void broadcastReset() {
        Intent intent = new Intent(MessageTypes.userSessionUpdate);
        LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
    }

    public final void broadcastAccountConfirmed() {
        Intent intent = new Intent(MessageTypes.accountConfirmed);
        LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
    }

    public final void broadcastAccountUnconfirmed() {
        Intent intent = new Intent(MessageTypes.accountUnconfirmed);
        LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
    }

    private void broadcastClearState() {
        Intent intent = new Intent(MessageTypes.updateLoginData);
        LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
    }

    public final void broadcastByteCount() {
        Intent intent = new Intent(MessageTypes.vpnByteCountSpeed);
        LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
    }

    public final void broadcastIpUpdate() {
        Intent intent = new Intent(MessageTypes.updateIps);
        LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
    }

    /**
     * The message is kept only while busy; busy false always clears it, whatever message is
     * passed. updateBusy carries no extra, so receivers must read connectionStatus.message, which
     * is why it is set first.
     */
    public final void setStatusMessage(boolean busy, String message) {
        if (busy) {
            host.connectionStatus.message = message;
        } else {
            host.connectionStatus.message = null;
        }
        Intent intent = new Intent(MessageTypes.updateBusy);
        LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
    }

    public final void updateConnectionState(ConnectionState state) {
        AppLog.debug("UI Connection State updated to " + state.toString());
        // Stored before broadcasting, since the intent carries no extras and receivers read the
        // state from connectionStatus.
        host.connectionStatus.connectionState = state;
        Intent intent = new Intent(MessageTypes.connectionStateUpdate);
        LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
        updateWidgets();
    }

    public final void updateWidgets() {
        // A global broadcast rather than a local one, because home-screen widgets are hosted
        // outside the app's process.
        host.context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
    }

    public final void checkUsageThreshold() {
        // Notify once at 80% usage, then once more when usage reaches 95%.
        String TAG = "checkUBAUsageForDialogThreshold()";

        AppLog.verbose(TAG);
        if (settings.isAccountUba()) {
            // Last level already warned about, 0 when no warning has been recorded yet.
            int previousThreshold = settings.userPrefs.getInt("mostRecentThreshold", 0);
            long maxSpace = settings.getMaxUbaData();
            long remainingSpace = settings.getRemainingUbaData();
            long usedSpace = maxSpace - remainingSpace;

            AppLog.verbose("values of: " + "\n" + "spaceMax,spaceRemaining,spaceUsed,previousThreshold"
                    + "\n"
                    + String.valueOf(maxSpace) + "," + String.valueOf(remainingSpace) + ","
                    + String.valueOf(usedSpace) + "," + String.valueOf(previousThreshold));

            // A zero or negative allowance returns early, which also guards the division below.
            if (maxSpace <= 0) {
                return;
            }
            // Float math keeps the fraction: max 1000 and remaining 150 give used 850 and 85.0
            // percent, so with a previous value of 0 the 80 level is recorded and one warning goes
            // out.
            float percent = ((float) usedSpace * 100) / maxSpace;
            AppLog.verbose("value of percent:" + String.valueOf(percent));

            // Exhausted data is reported on every call, whatever the recorded threshold, and takes
            // priority over the percent checks. Example: previous 80 and 96 percent records 95 and
            // warns; a later call at 97 percent sends nothing.
            if (remainingSpace == 0) {
                broadcastAccountExpired(true);
            } else if (percent >= usageThresholdHigh
                    && previousThreshold != usageThresholdHigh) {
                settings.setMostRecentUbaThreshold(usageThresholdHigh);
                broadcastAccountExpired(false);
            } else if (percent >= usageThresholdLow
                    && previousThreshold < usageThresholdLow) {
                settings.setMostRecentUbaThreshold(usageThresholdLow);
                broadcastAccountExpired(false);
            }
        }
    }

    /**
     * With no active screen, the warning is parked in ubaPending and ubaExpiredFlag instead of
     * broadcast; a later warning overwrites an earlier parked one.
     */
    final void broadcastAccountExpired(boolean isExpired) {
        if (host.connectionStatus.uiActive) {
            Intent intent = new Intent(MessageTypes.userAccountExpired);
            intent.putExtra("UbaAccountExpiredFlag", isExpired);
            LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
        } else {
            host.connectionStatus.ubaPending = true;
            host.connectionStatus.ubaExpiredFlag = isExpired;
        }
    }

    public final void broadcastConfirmationResult(ResultCode resultCode) {
        Intent intent = new Intent(MessageTypes.resendConfirmationResponse);
        intent.putExtra("ConfirmationResult", resultCode);
        LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
    }

    /**
     * Without a network, the error text is stored on the VPN service and a null link is broadcast
     * at once, so screens waiting for an answer still get one.
     */
    public final void requestControlPanelUri() {
        if (host.connector.vpnService.checkNetworkAvailable()) {
            OperationExecutor.getExecutor(OperationType.FastNetworkOperation)
                    .execute(new ControlPanelUriTask(host.connector));
        } else {
            host.connector.vpnService.statusMessage = host.connector.vpnService
                    .getResourceString(R.string.vpn_err_no_network);
            // The screens that asked wait for the control-panel answer; no link means no network.
            LocalBroadcastManager.getInstance(host.context).sendBroadcast(
                    new Intent(MessageTypes.webPanelUriResponse).putExtra("AgrumentMessage", (String) null));
        }
    }

    /**
     * Same shape as requestControlPanelUri. With no network, a null upgrade link goes out through
     * the service's connection helper.
     */
    public final void requestUpgradeUri() {
        if (host.connector.vpnService.checkNetworkAvailable()) {
            OperationExecutor.getExecutor(OperationType.FastNetworkOperation)
                    .execute(new VpnUpgradeUriTask(host.connector));
        } else {
            host.connector.vpnService.statusMessage = host.connector.vpnService
                    .getResourceString(R.string.vpn_err_no_network);
            host.connector.vpnService.connectionHelper.broadcastUpgradeUri(null);
        }
    }

    public final void broadcastUpgradeUri(String message) {
        Intent intent = new Intent(MessageTypes.webPanelUpgradeToUnlimitedResponse);
        intent.putExtra("AgrumentMessage", message);
        LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
    }

    /**
     * Static and built on the application context, so it needs no controller instance. The extra
     * tells the monitor service whether the user disconnected by hand.
     */
    public static void startAppMonitor(boolean isManualDisconnect) {
        Context appContext = VpnApplication.getInstance().getApplicationContext();
        Intent launchAppSwitchIntent = new Intent(appContext, AppMonitorService.class);
        launchAppSwitchIntent.putExtra("UserManualDisconnectFlag", isManualDisconnect);
        appContext.startService(launchAppSwitchIntent);
    }

    public static void stopAppMonitor() {
        Context appContext = VpnApplication.getInstance().getApplicationContext();
        Intent stopAppSwitchIntent = new Intent(appContext, AppMonitorService.class);
        appContext.stopService(stopAppSwitchIntent);
    }

    public final void trackEvent(String... actionNames) {
        mixPanel.trackAction(actionNames);
    }

    public final void broadcastLockError() {
        // The stored lock_code ordinal is turned back into a SupportRequestType, using ordinal 0
        // when nothing is stored.
        SupportRequestType errorType = SupportRequestType
                .fromOrdinal(settings.userPrefs.getInt("lock_code", 0));
        Intent intent = new Intent(MessageTypes.accountLockedError);
        intent.putExtra("LockError", errorType);
        LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
    }

    public final void broadcastAuthFailure() {
        Intent intent = new Intent(MessageTypes.userAuthFailure);
        LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
    }

    public final void quitApp() {
        // The quit flag is set before the disconnect is posted; connect resets it, so a later
        // connect undoes the quit.
        settings.setQuitTheApp(true);
        host.eventHandler.postEvent(ConnectionEvent.DISCONNECT_BUTTON_HIT, null, null);

        // Turn off notifications
        NotificationHelper.cancelNotifications(VpnApplication.getInstance());
        VpnApplication.getInstance().stopService(
                new Intent(VpnApplication.getInstance(), VyprNotificationService.class));

        Context appContext = VpnApplication.getInstance().getApplicationContext();
        // Started from the application context, so NEW_TASK is needed; NO_ANIMATION suppresses the
        // launch transition.
        Intent quitAppIntent = new Intent(appContext, QuitAppActivity.class);
        quitAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        appContext.startActivity(quitAppIntent);
    }

    /**
     * Same reset and clear-state sequence as broadcastMessage, but the acknowledgement is sent as
     * a dialog command instead of a toast.
     */
    public final void broadcastFinalMessage(String message) {
        broadcastReset();
        broadcastClearState();
        Intent intent = new Intent(MessageTypes.cmdAcknowledgeDialog);
        intent.putExtra("CmdAsknowledgeMessage", message);
        LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
    }

    public final void onLogonSuccess() {
        ConnectionLogger.logEvent(new ConnectionEntry("Logon success"));

        AppSettings appSettings = VpnApplication.getInstance().appSettings;
        appSettings.setSessionValid(true);

        // Check for user change
        String lastUserId = appSettings.persistPrefs.getString("UserLast", "");

        // new user to manage
        if (!lastUserId.equals(appSettings.getUser()) && !TextUtils
                .isEmpty(appSettings.getUser()) && !TextUtils.isEmpty(lastUserId)) {
            // force a clear of settings
            synchronized (AppSettings.class) {
                // Reached only when both the previous and current user ids are non-empty and
                // differ. A first login, with no stored UserLast, keeps the existing per-user
                // preferences.
                PreferenceStore userPreferences = appSettings.userPrefs;
                synchronized (AppSettings.class) {
                    // The per-user preference file is opened by its name and cleared with a
                    // synchronous commit, so the wipe has finished before the server data is
                    // deleted.
                    SharedPreferences.Editor editor = userPreferences.context
                            .getSharedPreferences(userPreferences.prefsName, Context.MODE_PRIVATE).edit();
                    editor.clear();
                    editor.commit();
                }
            }

            // Cached servers, protocols and favourites of the previous user are removed so the new
            // user never sees them.
            database.context.getContentResolver().delete(VyprDataProvider.SERVERS_URI, null, null);
            database.context.getContentResolver().delete(VyprDataProvider.PROTOCOLS_URI, null, null);
            database.context.getContentResolver().delete(VyprDataProvider.FAV_SERVERS_URI, null, null);

            // Per-app routing of every app goes back to VPN_PREFERRED.
            database.setPerAppMode(RoutingMode.VPN_PREFERRED);

            // Trusted Wi-Fi entries are removed as well, through the host's context rather than
            // the repository's.
            host.context.getContentResolver().delete(VyprDataProvider.WIFI_TRUSTED_URI, null, null);
        }
        // UserLast is written on every success, first login included, so the next login can detect
        // a change of user.
        String current = appSettings.getUser();
        appSettings.persistPrefs.putString("UserLast", current);

        // log login
        appSettings.addApptentiveEvent("user_successful_login");

        // Any active tunnel is dropped, so the new session starts disconnected before the UI is
        // refreshed below.
        host.disconnect();
        // Usage counters are zeroed before broadcastByteCount, so listeners see the reset
        // values.
        host.connectionStatus.dataUsageReset = 0;
        host.connectionStatus.dataUsageBaseline = 0;
        broadcastByteCount();
        // A prompt left over from the previous session is discarded before the IP and login-state
        // broadcasts.
        host.connectionStatus.pendingPrompt = null;
        broadcastIpUpdate();
        broadcastClearState();

        // Resumes a connect deferred for lack of a password. The flag is cleared before calling
        // connect, which sets it again if the password is still empty.
        if (host.connectionStatus.connectAfterLogon) {
            host.connectionStatus.connectAfterLogon = false;
            connect(ConnectOrigin.UI_IN_APP);
        }
    }

    /**
     * Toast variant of broadcastFinalMessage: reset, clear login state, then an acknowledge toast
     * carrying the message.
     */
    public final void broadcastMessage(String message) {
        broadcastReset();
        broadcastClearState();
        broadcastAcknowledgeMessage(message);
    }
}
