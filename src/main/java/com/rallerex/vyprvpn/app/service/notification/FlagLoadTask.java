package com.rallerex.vyprvpn.app.service.notification;

import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.service.urls.UriConverter;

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
        ImageLoader imageLoader = VpnApplication.getInstance().imageLoader;
        // serverInfo is read when the task runs, not when it was posted. A server change in
        // between loads the newer flag. The flag comes from the current download host.
        String flagUrl = UriConverter.getInstance().convert(helper.serverInfo.flagUrl);
        DisplayImageOptions options = helper.imageOptions;
        FlagLoadListener listener = new FlagLoadListener(this);
        // the loader falls back to its default options when none are given
        imageLoader.loadImage(flagUrl, options, listener);
        // Recorded after the load request is made, whatever the outcome.
        NotificationHelper.lastFlagUrl = helper.serverInfo.flagUrl;
    }
}
