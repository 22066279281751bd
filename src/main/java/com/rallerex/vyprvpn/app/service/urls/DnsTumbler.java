package com.rallerex.vyprvpn.app.service.urls;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;
import com.rallerex.vyprvpn.app.service.api.PingApiCall;
import com.rallerex.vyprvpn.app.service.api.RequestFactory;

import java.util.List;

/**
 * Cycles through a list of host names, probes each one, and saves the first that answers as the
 * current API or download host. Each call probes at most one pass of the list plus two extra
 * hosts.
 */
public final class DnsTumbler {

    private static final String LOG_TAG = "+++DNSTumbler";

    private RequestFactory requestFactory;
    private VpnDataRepository hostDatabase;
    private AppSettings settings;
    private PingApiCall prober;

    /**
     * Create the object that will attempt to cycle hosts to find one that responds
     */
    public DnsTumbler(RequestFactory requestFactory) {
        this.requestFactory = requestFactory;
        hostDatabase = VpnApplication.getInstance().getDataRepository();
        settings = VpnApplication.getInstance().appSettings;
        // One probe object is reused for every host. Each probe sets its base URL first, so the
        // result read after a run belongs to the host just set.
        prober = requestFactory.newPingRequest();
        AppLog.debug(LOG_TAG, "Tumbler create");
    }

    /**
     * Attempt to connect to all hosts to find a DNS name that works
     *
     * @param hostType whether to search the API hosts or the download hosts
     * @return true if a working host was found and saved
     */
    public final boolean findWorkingHost(HostType hostType) {
        // The scan starts at the saved API host name's index, or at 0 if that name is absent, and
        // wraps around. Each name is tried at most once: with 4 names and a start of 2, the order
        // is 2, 3, 0, 1. An empty list makes no probes and returns false.
        boolean apiHost = (hostType == HostType.TYPE_API);
        AppLog.debug(LOG_TAG, "Run tumbler search " + hostType);
        List<String> names;
        if (hostType == HostType.TYPE_API) {
            names = hostDatabase.getApiHostNames();
        } else {
            names = hostDatabase.getDownloadHostNames();
        }
        int i = indexOf(names, settings.getApiHostName());
        if (i < 0) {
            i = 0;
        }
        for (int loop = 0; loop < names.size(); loop++) {
            // Wrap to the front after the last entry.
            if (i >= names.size()) {
                i = 0;
            }
            String name = names.get(i);
            AppLog.verbose(LOG_TAG, " loop " + loop + " : " + name + " " + hostType);
            if (probeHost(name, apiHost)) {
                //Found the server set it up and done
                AppLog.debug(LOG_TAG, "Found server " + name + " " + hostType);

                // the currently maintained host for this type
                String currentHostName;
                if (hostType == HostType.TYPE_DL) {
                    currentHostName = settings.getDlHostName();
                } else {
                    currentHostName = settings.getApiHostName();
                }
                // A name was just taken from this list, so the list is not empty here and
                // firstHost is always set.
                String firstHost = null;
                if (names.size() > 0) {
                    firstHost = names.get(0);
                }
                // if the found host is neither the current host nor the firstHost...
                if (!name.equals(currentHostName) && !name.equals(firstHost)) {
                    // ...prefer the firstHost if it works.
                    AppLog.debug(LOG_TAG, "Run additional test of firstHost " + firstHost + " " + hostType);
                    // Once any host answers, the order of preference is the first list entry, then
                    // the current host, then the host just found. A found host that already is the
                    // current or first entry is saved with no extra probes.
                    if (probeHost(firstHost, apiHost)) {
                        AppLog.debug(LOG_TAG, "firsthost is working  " + firstHost + " " + hostType);
                        saveHost(firstHost, hostType);
                        return true;
                    } else {
                        AppLog.debug(LOG_TAG, "Run additional test of currentHost " + currentHostName);
                        // Skipped when the current host is the first entry, which has just failed,
                        // so it is not probed twice.
                        if (!currentHostName.equals(firstHost)) {
                            // Otherwise keep the current host if it works
                            if (probeHost(currentHostName, apiHost)) {
                                AppLog.verbose(LOG_TAG, "currentHost is working  " + currentHostName + " " + hostType);
                                saveHost(currentHostName, hostType);
                                return true;
                            }
                        }
                    }
                }

                // Neither preferred host answered, so the host that did answer becomes current.
                AppLog.debug(LOG_TAG, "Setting new current host " + name + " " + hostType);
                saveHost(name, hostType);
                return true;
            } else {
                i++;
            }
        }
        AppLog.debug(LOG_TAG, "Tumbler doesnot find anything  " + hostType);
        return false;
    }

    /**
     * The API name goes through the settings setter. The download name is written straight to
     * preferences under "DlHostName".
     */
    private void saveHost(String name, HostType hostType) {
        if (hostType == HostType.TYPE_API) {
            settings.setApiHostName(name);
        } else {
            AppLog.debug("Current DL Host Name set to: " + name);
            settings.userPrefs.putString("DlHostName", name);
        }
    }

    /**
     * Iterate through list looking for string and return index, or -1 if absent
     */
    private static int indexOf(List<String> list, String str) {
        // Returns the first match, so a duplicated name resolves to its lowest index. An empty
        // list gives -1.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++)
                if (str.equals(list.get(i)))
                    return i;
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Reads reachable right after run(), so it relies on run() having finished the probe before it
     * returns.
     */
    private boolean probeHost(String name, boolean useHttps) {
        // Probe the host.
        prober.setBaseUrl(name, useHttps);
        prober.run();
        return prober.reachable;
    }

}
