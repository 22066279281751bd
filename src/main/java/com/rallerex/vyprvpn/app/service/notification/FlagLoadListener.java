package com.rallerex.vyprvpn.app.service.notification;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.a.b.a_2;
import com.a.a.b.f.c_2;
import com.a.a.b.f_2;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.beta.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Every callback writes into the task's view, and some also replace the shared static flagBitmap.
 */
final class FlagLoadListener extends c_2 {

    final FlagLoadTask task;

    FlagLoadListener(FlagLoadTask task) {
        this.task = task;
    }

    /**
     * Hide the flag.
     */
    @Override
    public final void a() {
        task.views.setViewVisibility(R.id.notification_flag, View.INVISIBLE);
    }

    /**
     * Look up a cached bitmap whose key starts with the given uri and show it.
     */
    @Override
    public final void a(String imageUri) {
        f_2 loader = VpnApplication.getInstance().imageLoader;
        loader.b();
        a_2 memoryCache = loader.b.n;
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // Any cache key that begins with the URI counts. With several matches, the first in
        // iteration order is used.
        for (String key : (Collection<String>) memoryCache.a()) {
            if (key.startsWith(imageUri)) {
                bitmaps.add((Bitmap) memoryCache.a(key));
            }
        }

        if (!bitmaps.isEmpty()) {
            NotificationHelper.flagBitmap = bitmaps.get(0);
            task.views.setViewVisibility(R.id.notification_flag, View.VISIBLE);
            task.views.setImageViewBitmap(R.id.notification_flag, NotificationHelper.flagBitmap);
        } else {
            // When no cached image matches, the flag is hidden and flagBitmap is left as it was.
            task.views.setViewVisibility(R.id.notification_flag, View.INVISIBLE);
        }
    }

    @Override
    public final void a(Bitmap loadedImage) {
        // A null image clears the cache and hides the flag, so the next notification reloads it.
        NotificationHelper.flagBitmap = loadedImage;
        if (NotificationHelper.flagBitmap != null) {
            task.views.setViewVisibility(R.id.notification_flag, View.VISIBLE);
            task.views.setImageViewBitmap(R.id.notification_flag, NotificationHelper.flagBitmap);
        } else {
            task.views.setViewVisibility(R.id.notification_flag, View.INVISIBLE);
        }
    }
}
