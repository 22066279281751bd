/*
 * Image loader displayer whose display method does nothing, so the loader never puts a loaded
 * bitmap into the target. The class is final and cannot be subclassed.
 */
package com.rallerex.vyprvpn.app.common;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class NullBitmapDisplayer implements BitmapDisplayer {

    @Override
    public final void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
    }
}
