package com.rallerex.vyprvpn.app.common;

import android.graphics.Bitmap;

public final class NullImageListener implements com.a.a.b.c.a_2 {

    @Override
    public final void a(Bitmap obj, com.a.a.b.e.a_2 imageAware) {
    }
}
