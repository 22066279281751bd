/*
 * Snapshots the packages shown as running in the foreground and background and keeps polling them
 * in the background. Each start with the manual-disconnect extra saves a fresh snapshot to app
 * settings. Every start then launches an AppMonitorTask thread, which calls loadRunningPackages on
 * this service once per pass. loadRunningPackages builds two shell pipelines around top and reads
 * their output through runShellCommand.
 */
package com.rallerex.vyprvpn.app.service.perapptrigger;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.log.AppLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A service which runs in the background and monitors the currently running apps.
 */
public class AppMonitorService extends Service {

    /**
     * Static, so the value outlives the service instance and carries over to later starts; it is
     * only overwritten when a non-null intent arrives.
     */
    private static boolean userManualDisconnect = false;
    private final Runtime runtime = Runtime.getRuntime();

    /**
     * Constructor.
     */
    public AppMonitorService() {
        super();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        AppLog.debug("AppMonitorService Started");
        if (intent != null) {
            // Defaults to false when the extra is absent.
            userManualDisconnect = intent.getBooleanExtra("UserManualDisconnectFlag", false);
        }

        if (userManualDisconnect) {
            AppLog.debug("UserManualDisconnectFlag");
            // Ten samples are unioned into each set, so a package that appears in any one of them
            // is recorded; the task itself uses a single sample.
            ArrayList<Set<String>> pkgSets = loadRunningPackages(10, 0.002f);
            // Index 0 is the foreground set and index 1 the background set, matching the order
            // loadRunningPackages adds them.
            VpnApplication.getInstance().appSettings.setPerAppDisconnectFgStateList(pkgSets.get(0));
            VpnApplication.getInstance().appSettings.setPerAppDisconnectBgStateList(pkgSets.get(1));
        }

        // Every start command spawns another task thread; nothing here stops an earlier one.
        new Thread(new AppMonitorTask(this)).start();
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Reads the package names of running apps from <code>top</code>.
     *
     * @return A list holding the foreground set first and the background set second.
     */
    final ArrayList<Set<String>> loadRunningPackages(final int numIterations, final float delay) {
        Set<String> foreground = new HashSet<>();
        Set<String> background = new HashSet<>();

        try {
            // Keeps top lines with a percentage, then a state letter S, D, R or T, then "fg". Then
            // cuts each line from its first dotted identifier to the end, e.g. a line ending in
            // "com.example.app" yields that name. The set drops repeats across samples.
            BufferedReader fgReader = runShellCommand("top -n " + numIterations + " -d " + delay + "| grep \".*% [SDRT].*fg\" | grep -o \"[a-zA-Z_][a-zA-Z0-9_]*\\.[a-zA-Z_][a-zA-Z0-9_:]*.*$\"\n");
            String line;
            while ((line = fgReader.readLine()) != null){
                foreground.add(line);
            }
            fgReader.close();
            // Same pipeline filtered on "bg"; it runs a second, separate top, so the two sets come
            // from different samples.
            BufferedReader bgReader = runShellCommand("top -n " + numIterations + " -d " + delay + "| grep \".*% [SDRT].*bg\" | grep -o \"[a-zA-Z_][a-zA-Z0-9_]*\\.[a-zA-Z_][a-zA-Z0-9_:]*.*$\"\n");
            while ((line = bgReader.readLine()) != null){
                background.add(line);
            }
            bgReader.close();
        } catch (IOException e) {
            // Whatever was read before the failure is still returned, possibly as empty sets.
            e.printStackTrace();
        }

        ArrayList<Set<String>> result = new ArrayList<>(2);
        result.add(foreground);
        result.add(background);
        return result;
    }

    private BufferedReader runShellCommand(final String command) throws IOException {
        // Each call spawns its own sh process and feeds the command through its standard input.
        Process process = runtime.exec("sh");
        DataOutputStream outputStream = new DataOutputStream(process.getOutputStream());
        outputStream.writeBytes(command);
        outputStream.flush();
        // Ending the shell closes its output after the pipeline finishes, so readLine eventually
        // returns null instead of blocking.
        outputStream.writeBytes("exit\n");
        outputStream.flush();
        // Only standard output is read; stderr is left unread.
        return new BufferedReader(new InputStreamReader(process.getInputStream()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.debug("AppMonitorService", "App monitor service destroyed");
    }
}
