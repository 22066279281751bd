/*
 * Runnable that copies the stored account email and user id into the given tracker. Each value is
 * set only when it is non-empty, so a null or empty setting leaves the tracker's earlier value
 * unchanged. The settings are read each time run is called, not when the object is built.
 */
package com.rallerex.vyprvpn.app;

import android.content.Context;
import android.text.TextUtils;

import com.mobileapptracker.MobileAppTracker;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;

/**
 * Tells the attribution tracker who the stored user is, as registration does for a new account.
 */
public class MobileTrackingInitializer implements Runnable {
    private final Context context;
    private final MobileAppTracker tracker;

    public MobileTrackingInitializer(Context context, MobileAppTracker tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    @Override
    public void run() {
        AppSettings settings = AppSettings.getInstance(context);
        if (!TextUtils.isEmpty(settings.getUser())) {
            tracker.setUserEmail(settings.getUser());
        }
        if (!TextUtils.isEmpty(settings.getUserId())) {
            tracker.setUserId(settings.getUserId());
        }
    }
}
