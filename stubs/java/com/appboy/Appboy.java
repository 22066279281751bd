package com.appboy;

import android.app.Activity;
import android.content.Context;

import com.appboy.models.outgoing.AppboyProperties;

/**
 * Stand-in for the Appboy marketing SDK: does nothing but let the code run.
 */
public final class Appboy {
    private static final Appboy INSTANCE = new Appboy();

    public static Appboy getInstance(Context context) {
        return INSTANCE;
    }

    public void openSession(Activity activity) {
    }

    public void closeSession(Activity activity) {
    }

    public void logCustomEvent(String eventName) {
    }

    public void logCustomEvent(String eventName, AppboyProperties properties) {
    }
}
