/*
 * Feeds the intro pager a new IntroSlideFragment for each position it asks for; the public page
 * count, seven by default, must not exceed the length of the slide arrays.
 */
package com.rallerex.vyprvpn.app.frontend.ui.intro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class IntroPagerAdapter extends FragmentPagerAdapter {
    public int pageCount = 7;

    public IntroPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
        return IntroSlideFragment.newInstance(position);
    }

    @Override
    public final int getCount() {
        return pageCount;
    }
}
