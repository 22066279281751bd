package com.rallerex.vyprvpn.app.service.account2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.log.ConnectionEntry;
import com.rallerex.vyprvpn.app.common.log.ConnectionLogger;
import com.rallerex.vyprvpn.app.common.util.NetworkConnectivity;
import com.rallerex.vyprvpn.app.common.util.OperationExecutor;
import com.rallerex.vyprvpn.app.common.util.OperationType;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.service.VyprApplicationService;
import com.rallerex.vyprvpn.app.service.api.HttpApiClient;
import com.rallerex.vyprvpn.app.service.api.RequestFactoryImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Main entry point in the backend to orchestrate the business logic
 */
public final class VpnBusinessThread extends HandlerThread {
    public VyprApplicationService applicationService = null;
    Handler handler;
    public String statusMessage = "";
    public AccountManager connector;
    VpnEventHandler connectionHandler;
    public ConnectionController connectionHelper;
    public ConnectionStatus connectionStatus;
    public Context context;
    public VpnStateMachine eventHandler;

    /**
     * getInstance takes no lock, so it must only be called from one thread or two instances can be
     * built.
     */
    public static VpnBusinessThread instance;

    /**
     * Returns the single business logic object, creating it on the first call.
     *
     * @param context application context
     * @return The one and only business logic object
     */
    public static VpnBusinessThread getInstance(Context context) {
        if (instance == null) {
            instance = new VpnBusinessThread(context);
        }
        return instance;
    }

    private VpnBusinessThread(Context context) {
        super("BusinessLogic");
        // start() runs first because the overridden start builds the Handler from the looper,
        // which exists only once the thread runs.
        start();

        this.context = context;

        ConnectionLogger.logEvent(new ConnectionEntry("Application start"));

        // These helpers receive a partly built object, so their constructors must not rely on
        // fields assigned after them, such as eventHandler.
        connectionHandler = new VpnEventHandler(this);
        connectionHelper = new ConnectionController(this);
        connector = new AccountManager(this, new RequestFactoryImpl(new HttpApiClient()));
        connectionStatus = ConnectionStatus.getInstance();
        eventHandler = new VpnStateMachine(this);

        // Initial account work runs off this thread, and only when the request factory is ready.
        if (connector.serviceApi.isReady()) {
            OperationExecutor.getExecutor(OperationType.FastNetworkOperation)
                    .execute(new TermsOfServiceTask(connector));
        }

        // Background login is skipped entirely when passwords are not saved.
        if (!VpnApplication.getInstance().appSettings.isDontSavePasswordEnabled()) {
            connectIfConfigured();
        }
    }

    public void connectIfConfigured() {

        AppSettings settings = VpnApplication.getInstance().appSettings;

        // Only log in in the background when a password is stored.
        final String currentPassword = settings.getPassword();
        if (!TextUtils.isEmpty(currentPassword)) {
            connector.connectInBackground();
        } else {
            connectionHelper.setStatusMessage(false, null);
        }
    }

    @Override
    public void start() {
        super.start();
        // getLooper returns null before the thread starts and otherwise waits until the looper is
        // ready.
        handler = new Handler(getLooper());
    }

    /**
     * Clears the resolved external IP and refreshes it in the background.
     */
    public void disconnect() {
        AppSettings settings = VpnApplication.getInstance().appSettings;
        // The IP is marked unresolved before the broadcast, so listeners see it stale until
        // DisconnectTask refreshes it.
        settings.setExternalIpResolved(false);

        connectionHelper.broadcastIpUpdate();

        //don't do on main thread
        OperationExecutor.getExecutor(OperationType.FastNetworkOperation).execute(new DisconnectTask(this));
    }

    /**
     * Returns the round trip time in milliseconds or -1
     * if the host is unreachable.
     */
    public static double pingHost(String host) {
        double result = -1.0;
        // The host goes in verbatim and lines must match whole, e.g. "64 bytes from H: icmp_seq=1
        // ttl=55 time=12.3 ms" gives 12.3; "time=12 ms" does not match.
        String regex = "\\d+ bytes from "
                + host
                + ": icmp_seq=\\d+ ttl=\\d+ time=(\\d+.\\d+) ms";

        Process p = null;
        try {
            Matcher matcher;

            String line;

            // Runs one system ping and blocks until it exits; an IO error or interruption returns
            // -1.
            p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", host});
            p.waitFor();
            int value = p.exitValue();
            double parsed = -1.0;
            // A nonzero exit, such as no reply, keeps the result at -1.
            if (0 == value) {
                //host is reachable, parse the output.
                BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));

                while (null != (line = in.readLine())) {
                    matcher = Pattern.compile(regex).matcher(line);

                    // The first matching line holds the round trip time
                    if (matcher.matches()) {
                        parsed = Double.parseDouble(matcher.group(1));
                        break;
                    }
                }
                in.close();
            }
            // Still -1 when the exit was 0 but no line matched.
            result = parsed;
        } catch (IOException | InterruptedException e) {
        } finally {
            // destroying the process also closes its output stream
            if (p != null) p.destroy();
        }

        return result;
    }

    /**
     * Convenience method for getting a string resource by ID. Gets that string in the
     * application's current language.
     *
     * @param res String resource ID
     * @return String corresponding to the given resource
     */
    public String getResourceString(int res) {
        return context.getString(res);
    }

    /**
     * Counts every API call in the persistent call number. This and getRequestHeaders are static:
     * the startup tasks call the API while this object is still being built, before
     * VpnApplication holds it.
     */
    public static void onApiCallStarted() {
        VpnApplication.getInstance().appSettings.incrementApiCallNumber();
    }

    /**
     * What an API call records about itself once sent: the running API call number.
     */
    public static Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("api_call_number", String.valueOf(VpnApplication.getInstance().appSettings.getApiCallNumber()));
        return headers;
    }

    /**
     * Broadcasts NO_NETWORK and returns false when no network is connected.
     */
    public boolean checkNetworkAvailable() {
        if (!NetworkConnectivity.isAnyNetworkConnected(context)) {
            Intent intent = new Intent(MessageTypes.deviceNotConnectedToNetwork);
            LocalBroadcastManager.getInstance(connectionHelper.host.context).sendBroadcast(intent);
            return false;
        }
        return true;
    }
}
