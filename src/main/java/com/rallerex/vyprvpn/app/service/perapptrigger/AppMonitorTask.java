/*
 * Polls running packages every 500 ms while the VPN is disconnected and per-app auto-connect is
 * allowed, and starts an auto-connect when a configured package runs that was not already running
 * when the snapshot was taken. The snapshot lists saved by AppMonitorService become MonitoredApp
 * entries. A foreground entry is demoted once it is seen only in the background, and a background
 * entry is dropped after about five seconds unseen. Packages from the auto-connect list that are
 * not still tracked become trigger candidates. A candidate seen in the current sample starts the
 * connect, clears the saved lists and stops the service.
 */
package com.rallerex.vyprvpn.app.service.perapptrigger;

import android.database.Cursor;
import android.os.SystemClock;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectTrigger;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;
import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;
import com.rallerex.vyprvpn.app.service.VyprNotificationService;
import com.rallerex.vyprvpn.app.service.account2.ConnectionState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A monitor for running process names.
 */
final class AppMonitorTask implements Runnable {

    /** Reference to parent <code>Service</code>. */
    final AppMonitorService service;

    /**
     * Constructor.
     *
     * @param appMonitorService The service to which this monitor is associated.
     */
    AppMonitorTask(final AppMonitorService appMonitorService) {
        super();

        this.service = appMonitorService;
    }

    /**
     * @return <code>true</code> while the app trigger is enabled, the VPN state is disconnected,
     * auto connect is possible and not suppressed.
     */
    private boolean shouldContinue() {
        boolean result = true;

        if (!VpnApplication.getInstance().appSettings.isPerAppEnabled()) {
            result = false;
        } else if (VpnApplication.getInstance().vpnBusinessThread.eventHandler.state != ConnectionState.DISCONNECTED) {
            result = false;
        } else if (!VpnApplication.getInstance().appSettings.canAutoConnect()) {
            result = false;
        } else if (VpnApplication.getInstance().appSettings.isPausedAutoConnect()) {
            result = false;
        }

        return result;
    }

    @Override
    public final void run() {
        // Reads the lists saved in settings; without the manual-disconnect extra on start,
        // whatever lists were saved earlier are used.
        Set<String> triggerApps = VpnApplication.getInstance().appSettings.getPerAppDisconnectFgStateList();
        Set<String> bypassApps = VpnApplication.getInstance().appSettings.getPerAppDisconnectBgStateList();

        Set<MonitoredApp> appsToMonitor = new HashSet<>();

        // equals compares the package and the foreground flag, so a package in both lists becomes
        // two separate entries.
        for (String app : bypassApps) {
            appsToMonitor.add(new MonitoredApp(app, false));
        }
        for (String app : triggerApps) {
            appsToMonitor.add(new MonitoredApp(app, true));
        }

        Set<String> currentFgSet;
        Set<String> currentBgSet;

        while (shouldContinue()) {
            // One top sample with no delay per pass.
            ArrayList<Set<String>> pkgSets = service.loadRunningPackages(1, 0);
            currentFgSet = pkgSets.get(0);
            currentBgSet = pkgSets.get(1);

            for (Iterator<MonitoredApp> iter = appsToMonitor.iterator(); iter.hasNext();) {
                MonitoredApp monitored = iter.next();

                // A foreground entry seen in neither set keeps its state and is never removed;
                // only background entries expire.
                if (monitored.foreground) {
                    if (currentFgSet.contains(monitored.packageName)) {
                        monitored.lastSeen = SystemClock.elapsedRealtime();
                    } else if (currentBgSet.contains(monitored.packageName)) {
                        monitored.lastSeen = SystemClock.elapsedRealtime();
                        monitored.foreground = false;
                    }
                } else {
                    if (currentBgSet.contains(monitored.packageName)) {
                        monitored.lastSeen = SystemClock.elapsedRealtime();
                    } else {
                        // With lastSeen at 10000 and now 14000, 14000 - 5000 = 9000 < 10000, so it
                        // stays; at 15001 the cutoff passes 10000 and it is removed.
                        boolean recentlyRan = monitored.lastSeen > SystemClock.elapsedRealtime() - MonitoredApp.graceMillis;
                        if (!recentlyRan) {
                            iter.remove();
                        }
                    }
                }
            }

            // Rebuilds plain name sets from the surviving entries for the set arithmetic below.
            Set<String> newForegroundSet = new HashSet<>();
            Set<String> newBackgroundSet = new HashSet<>();
            for (MonitoredApp app : appsToMonitor) {
                if (app.foreground) {
                    newForegroundSet.add(app.packageName);
                } else {
                    newBackgroundSet.add(app.packageName);
                }
            }

            // The trigger step runs only when both current sets have at least one entry.
            if (!(currentFgSet.isEmpty() || currentBgSet.isEmpty())) {
                // Starts from all auto-connect packages and removes those still tracked as
                // foreground.
                List<String> fgAppsExcluded = VpnApplication.getInstance().getDataRepository().getAutoConnectPackages();
                fgAppsExcluded.removeAll(newForegroundSet);

                // Tracked background packages now seen in the foreground are not excluded, so an
                // app that was in the background at the snapshot can trigger by coming forward.
                // Example: A is tracked as background and is now foreground, so the background set
                // loses A and A stays a candidate.
                newBackgroundSet.removeAll(currentFgSet);
                fgAppsExcluded.removeAll(newBackgroundSet);

                // Merges the background sample in, so a candidate running in either state
                // triggers.
                currentFgSet.addAll(currentBgSet);
                for (String app : currentFgSet) {
                    if (fgAppsExcluded.contains(app)) {
                        // look up the display name of the triggering package
                        VpnDataRepository repository = VpnApplication.getInstance().getDataRepository();
                        String[] projection = {"appName"};
                        String[] selectionArgs = {app};
                        Cursor cursor = repository.context.getContentResolver()
                                .query(VyprDataProvider.PER_APP_SETTINGS_URI, projection, "packageName=?", selectionArgs, null);
                        String appName;
                        // Falls back to an empty name when no per-app settings row matches the
                        // package.
                        if (cursor.moveToFirst()) {
                            appName = cursor.getString(0);
                        } else {
                            appName = "";
                        }
                        cursor.close();
                        AppLog.debug("AppMonitorService", "#### Vpn started by App trigger: " + appName + " - " + app);
                        // The empty fallback name is stored as well when no row was found.
                        VpnApplication.getInstance().appSettings.userPrefs.putString("last_app_trigered", appName);
                        service.startService(VyprNotificationService.createAutoConnectIntent(service, ConnectTrigger.TRIGGER_CONNECT_APP));
                        // Clearing both snapshot lists keeps a later start from reusing this
                        // snapshot.
                        VpnApplication.getInstance().appSettings.setPerAppDisconnectFgStateList(null);
                        VpnApplication.getInstance().appSettings.setPerAppDisconnectBgStateList(null);
                        // Only requests the service stop; this thread keeps running until
                        // shouldContinue fails.
                        service.stopSelf();
                    }
                }
            }

            try {
                // An interrupt is only printed; polling goes on.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        AppLog.debug("AppMonitorService Stopped");
        // Also stops the service when the loop ends because a condition in shouldContinue failed.
        service.stopSelf();
    }
}
