/*
 * Abstract base for fragment pager adapters. It only passes the FragmentManager on to
 * FragmentPagerAdapter, so the page count and the page fragments come from subclasses.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.viewpager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the fragment pager adapters: subclasses give the pages through getItem and getCount.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
