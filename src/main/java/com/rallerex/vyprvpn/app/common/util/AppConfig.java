/*
 * Static build settings read by the rest of the app. The hosts and the authority are constants.
 * The typefaces are not final and can be replaced at run time, which changes them for every later
 * reader.
 */
package com.rallerex.vyprvpn.app.common.util;

import android.graphics.Typeface;

/**
 * Values the app is built with: the account service and download hosts (the first of each is the
 * default), the file provider's authority and the typefaces of the status screens.
 */
public final class AppConfig {
    public static final String[] apiHosts = {"api.rallerex.com"};
    public static final String[] downloadHosts = {"www.vpn-provider.example"};
    public static final String emailAttachAuthority = "com.rallerex.vyprvpn.beta.providers.cachedfileprovider";

    public static Typeface primaryTypeface = Typeface.DEFAULT;
    public static Typeface secondaryTypeface = Typeface.DEFAULT_BOLD;
    public static Typeface tertiaryTypeface = Typeface.SANS_SERIF;

    private AppConfig() {
    }
}
