package com.rallerex.vyprvpn.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.util.AppConfig;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;
import com.rallerex.vyprvpn.app.service.account2.ConnectionStatus;
import com.rallerex.vyprvpn.app.service.account2.VpnBusinessThread;
import com.rallerex.vyprvpn.app.service.notification.NotificationHelper;
import com.rallerex.vyprvpn.app.service.urls.UriConverter;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.operators.VpnServiceOperator;
import com.rallerex.vyprvpn.app.service.vpn.state.VpnManagerRegistry;
import com.rallerex.vyprvpn.stubs.shadows.ShadowBuildFlags;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.Security;

/**
 * Stand-in for the parts of the Android system that Robolectric, the host here, does not play: the
 * application (robolectric.properties names it) starts as in a new process, with the app's
 * singletons unset and BouncyCastle serving the ciphers as on Android; bindService hands over the
 * VPN service's binder; {@link #deliverStartedServices()} runs the services the app started; the
 * app's log goes to target/app-log, which the logcat stand-in prints; and the app's built-in hosts
 * point at a new API server stand-in ({@link #apiServer}) before its business logic starts, so no
 * run calls the maker's hosts.
 */
public class HostApplication extends VpnApplication {
    private static final Class<?>[] SINGLETONS = {AppSettings.class, VpnDataRepository.class,
            UriConverter.class, NotificationHelper.class, ConnectionStatus.class, VpnBusinessThread.class};

    /** The API server stand-in of this run; the one of the run before is stopped. */
    public static ApiServerStandIn apiServer;

    /** Where the app's log of this run goes. */
    private static PrintStream appLog;

    /** The bound VPN service, held as the system holds a service while it is bound. */
    private VpnServiceOperator operator;

    /**
     * Android serves PBEWithMD5AndDES from BouncyCastle, which takes the app's 10-byte salt; the
     * JVM's SunJCE, ahead of it on this host, refuses it.
     */
    public static void serveCiphersAsAndroidDoes() {
        Security.removeProvider("BC");
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    @Override
    public void onCreate() {
        serveCiphersAsAndroidDoes();
        try {
            for (Class<?> singleton : SINGLETONS) {
                Field instance = singleton.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            // So is the local broadcast hub, with the last run's receivers in it.
            Field hub = LocalBroadcastManager.class.getDeclaredField("mInstance");
            hub.setAccessible(true);
            hub.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Android's log of this run, which the logcat stand-in prints.
        try {
            if (appLog != null) {
                appLog.close();
            }
            appLog = new PrintStream(new FileOutputStream("target/app-log"), true, "UTF-8");
            ShadowLog.stream = appLog;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        VpnManagerRegistry.primary = null;
        VpnManagerRegistry.secondary = null;
        ShadowBuildFlags.reset();
        if (apiServer != null) {
            apiServer.stop();
        }
        try {
            apiServer = new ApiServerStandIn();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        apiServer.start();
        // The built-in hosts, which the settings fall back to and the database seeds, so that the
        // app's own clear of its settings (a log-in as another user) keeps it on this machine.
        AppConfig.apiHosts[0] = apiServer.getApiHostName();
        AppConfig.downloadHosts[0] = apiServer.getDlHostName();
        // The service is created once the app is: creating it runs the main looper, and nothing
        // may reach the app's receivers before its onCreate is done.
        ServiceController<VpnServiceOperator> service = Robolectric.buildService(VpnServiceOperator.class);
        operator = service.get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, VpnServiceOperator.class), operator.onBind(new Intent()));
        super.onCreate();
        service.create();
        // A converter that a thread left from the previous run made meanwhile, before this run's
        // settings existed, is dropped.
        try {
            Field converter = UriConverter.class.getDeclaredField("instance");
            converter.setAccessible(true);
            converter.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs each service the app has started since the last call, as the system would: created
     * once, then handed each intent in onStartCommand.
     */
    public static void deliverStartedServices() {
        VpnApplication app = VpnApplication.getInstance();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                // Every intent gets a new service object, so onCreate runs once per intent,
                // startId is always 1 and onDestroy is never called. Android keeps one running
                // instance per service, calls onCreate only when it first creates it, and numbers
                // the start ids upward.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
