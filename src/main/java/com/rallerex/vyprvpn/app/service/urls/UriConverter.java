/*
 * Rewrites a URI so that a hardcoded host is replaced by the host name currently saved in
 * AppSettings. Flag-image and download paths get the download host, URIs with the hardcoded API
 * host get the API host, and anything else comes back unchanged. One shared instance, made lazily
 * by getInstance, reads the settings on every call, so a host saved elsewhere takes effect on the
 * next convert.
 */
package com.rallerex.vyprvpn.app.service.urls;

import android.content.Context;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;

/**
 * Used to replace the hardcoded API or download host of a URI with the current
 * dns host name or dl host name
 */
public class UriConverter {

    private static final String LOG_TAG = "UriConverter";

    private static volatile UriConverter instance = null;
    private Context context;
    private AppSettings settings;

    public UriConverter() {
        context = VpnApplication.getInstance().getApplicationContext();
        settings = VpnApplication.getInstance().appSettings;
    }

    public static UriConverter getInstance() {
        if (instance == null) {
            synchronized (UriConverter.class) {
                if (instance == null) {
                    instance = new UriConverter();
                }
            }
        }
        return instance;
    }

    public final String convert(String originalUri) {
        String result = originalUri;

        // Download paths are checked first, so a URI that matches them never gets the API host as
        // well.
        if (originalUri.contains("www.vpn-provider.example/images/vpn_flags/")
            || originalUri.contains("www.vpn-provider.example/downloads/")) {
            // replace swaps every occurrence of the host in the URI, not only the first.
            result = originalUri.replace("www.vpn-provider.example", settings.getDlHostName());
        } else if (originalUri.contains("api.rallerex.com")) {
            result = originalUri.replace("api.rallerex.com", settings.getApiHostName());
        }
        AppLog.debug(LOG_TAG, "new uri: " + result);
        return result;
    }
}
