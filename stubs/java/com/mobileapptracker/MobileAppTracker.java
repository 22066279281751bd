/*
 * init and getInstance return one shared instance; every other method is empty.
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the MobileAppTracker attribution SDK: does nothing but let the code run.
 */
public final class MobileAppTracker {
    private static final MobileAppTracker INSTANCE = new MobileAppTracker();

    public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
        return INSTANCE;
    }

    public static MobileAppTracker getInstance() {
        return INSTANCE;
    }

    public void setExistingUser(boolean existing) {
    }

    public void setReferralSources(Activity activity) {
    }

    public void measureSession() {
    }

    public void setUserEmail(String email) {
    }

    public void setUserId(String userId) {
    }

    public void measureEvent(MATEvent event) {
    }
}
