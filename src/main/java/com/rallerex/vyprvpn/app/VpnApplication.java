/*
 * Process-wide holder of the app's shared services. attachBaseContext publishes the instance for
 * static getInstance callers, then onCreate runs initialize, which fills each public field at most
 * once. Other classes reach the services only through getInstance, so those fields stay null until
 * initialize has run. scheduleTimer later flushes queued analytics events on the shared Timer
 * thread.
 */
package com.rallerex.vyprvpn.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rallerex.vyprvpn.app.common.MixPanelManager;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;
import com.rallerex.vyprvpn.app.service.account2.VpnBusinessThread;
import com.rallerex.vyprvpn.app.service.notification.NotificationHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The application object. It holds the settings, the data repository, the image loader, the
 * notification helper, the analytics manager and the business logic, built once in onCreate.
 */
public class VpnApplication extends Application {
    /**
     * Null until attachBaseContext runs, so static code that calls getInstance earlier gets null.
     */
    private static VpnApplication instance;

    public AppSettings appSettings;
    public VpnBusinessThread vpnBusinessThread;
    public NotificationHelper stateNotifier;
    public ImageLoader imageLoader;
    public MixPanelManager mixPanelManager;
    /**
     * The encrypted password, held in memory only when passwords are not saved.
     */
    public String password;
    /**
     * Created with the object, so its background thread exists from construction, and scheduled
     * tasks run one at a time on that thread.
     */
    public Timer timer = new Timer();
    private VpnDataRepository dataRepository;

    public static VpnApplication getInstance() {
        return instance;
    }

    /**
     * The instance is set as soon as the context is attached, since receivers made from the
     * manifest, such as the widget providers, read it in their constructors.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    /**
     * Builds whatever is not built yet, in dependency order: the business logic reads the
     * settings and the repository. Calling it again does nothing.
     */
    public synchronized void initialize() {
        // Each field is built only while it is null. A second call, or one racing onCreate, is
        // serialized by the synchronized lock and builds nothing twice.
        if (appSettings == null) {
            appSettings = AppSettings.getInstance(this);
        }
        if (dataRepository == null) {
            dataRepository = VpnDataRepository.getInstance(this);
        }
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        if (stateNotifier == null) {
            stateNotifier = NotificationHelper.getInstance(this);
        }
        if (mixPanelManager == null) {
            mixPanelManager = new MixPanelManager(this);
        }
        if (vpnBusinessThread == null) {
            vpnBusinessThread = VpnBusinessThread.getInstance(this);
        }
    }

    public VpnDataRepository getDataRepository() {
        return dataRepository;
    }

    /**
     * Schedules sending the recorded analytics events on the application timer after the given
     * delay.
     */
    public void scheduleTimer(long delay) {
        // mixPanelManager must already be set, so call this after initialize. The task only moves
        // the queue to the local executor, which does the database writes.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mixPanelManager.flushEvents();
            }
        }, delay);
    }
}
