/*
 * Applies the result of a flag image load, started by FlagLoadTask, to the RemoteViews that the
 * task carries. A failed load hides the flag view. A completed or cancelled load shows a bitmap
 * when one is available. The bitmap shown is also stored in NotificationHelper.flagBitmap, which
 * showNotification checks together with lastFlagUrl to decide whether to reuse the image or start
 * another load.
 */
package com.rallerex.vyprvpn.app.service.notification;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.beta.R;

import java.util.List;

final class FlagLoadListener extends SimpleImageLoadingListener {

    final FlagLoadTask task;

    FlagLoadListener(FlagLoadTask task) {
        this.task = task;
    }

    /**
     * Hide the flag.
     */
    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Only the view is hidden here; flagBitmap was already cleared before the load was posted,
        // so it stays null and the next showNotification call loads the flag again.
        task.views.setViewVisibility(R.id.notification_flag, View.INVISIBLE);
    }

    /**
     * Look up a cached bitmap whose key starts with the given uri and show it.
     */
    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        ImageLoader loader = VpnApplication.getInstance().imageLoader;
        // The memory cache can hold several entries for one URI, one for each size it was decoded
        // at, so the result is a list and may be empty.
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(imageUri, loader.getMemoryCache());

        if (!bitmaps.isEmpty()) {
            // The first match is taken whatever its size; storing it in flagBitmap lets the next
            // notification reuse it without another load.
            NotificationHelper.flagBitmap = bitmaps.get(0);
            task.views.setViewVisibility(R.id.notification_flag, View.VISIBLE);
            task.views.setImageViewBitmap(R.id.notification_flag, NotificationHelper.flagBitmap);
        } else {
            task.views.setViewVisibility(R.id.notification_flag, View.INVISIBLE);
        }
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The result is stored before the null check, so a null image leaves flagBitmap null and
        // forces a reload on the next showNotification call.
        NotificationHelper.flagBitmap = loadedImage;
        if (NotificationHelper.flagBitmap != null) {
            task.views.setViewVisibility(R.id.notification_flag, View.VISIBLE);
            task.views.setImageViewBitmap(R.id.notification_flag, NotificationHelper.flagBitmap);
        } else {
            task.views.setViewVisibility(R.id.notification_flag, View.INVISIBLE);
        }
    }
}
