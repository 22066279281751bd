package com.rallerex.vyprvpn.app.service.notification;

import android.widget.RemoteViews;

import com.a.a.b.a.f;
import com.a.a.b.a.i;
import com.a.a.b.d_2;
import com.a.a.b.e.c_2;
import com.a.a.b.f_2;
import com.rallerex.vyprvpn.app.VpnApplication;

/**
 * Loads the current server's flag into the given view through the shared image loader.
 */
final class FlagLoadTask implements Runnable {

    final RemoteViews views;
    final NotificationHelper helper;

    FlagLoadTask(NotificationHelper helper, RemoteViews views) {
        this.helper = helper;
        this.views = views;
    }

    @Override
    public final void run() {
        f_2 imageLoader = VpnApplication.getInstance().imageLoader;
        // serverInfo is read when the task runs, not when it was posted. A server change in
        // between loads the newer flag.
        String flagUrl = helper.serverInfo.flagUrl;
        d_2 options = helper.imageOptions;
        FlagLoadListener listener = new FlagLoadListener(this);
        imageLoader.b();
        f targetSize = imageLoader.b.a();
        // fall back to the loader's default options when none are given
        d_2 displayOptions = options == null ? imageLoader.b.r : options;
        imageLoader.a(flagUrl, new c_2(flagUrl, targetSize, i.b), displayOptions, listener);
        // Recorded after the load request is made, whatever the outcome.
        NotificationHelper.lastFlagHost = helper.serverInfo.flagUrl;
    }
}
