package com.rallerex.vyprvpn.app.frontend.ui.intro;

import android.support.v4.app.Fragment;
import android.support.v4.app.ac;
import android.support.v4.app.an;

public final class IntroPagerAdapter extends an {
    /**
     * This is public and mutable. The slide arrays hold seven entries, so values above 7 index
     * past them.
     */
    public int pageCount = 7;

    public IntroPagerAdapter(ac fm) {
        super(fm);
    }

    @Override
    public final Fragment a(int position) {
        return IntroSlideFragment.newInstance(position);
    }

    @Override
    public final int c() {
        return pageCount;
    }
}
