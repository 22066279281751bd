package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.rallerex.vyprvpn.app.frontend.ui.custom.viewpager.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Page adapter class for the carousel widget.
 */
public final class CarouselPagerAdapter extends BaseFragmentPagerAdapter {

    /**
     * fragment store
     */
    List fragments = new ArrayList();

    /**
     * page adapter constructor
     *
     * @param fm          fragment manager
     */
    public CarouselPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * adds fragment to list
     *
     * @param fragment frag
     * @see CarouselPagerAdapter#fragments
     */
    public final void addFragment(Fragment fragment) {
        // Pages appear in insertion order. Adding does not notify the pager itself, so callers
        // notify the data set observable after filling the list.
        fragments.add(fragment);
    }

    /**
     * returns fragment object, based on the index
     *
     * @param i integer
     */
    @Override
    public final Fragment getItem(int i) {
        // The list is raw, hence the cast. i must be between 0 and getCount() - 1, or the list
        // throws IndexOutOfBoundsException.
        return (Fragment) fragments.get(i);
    }

    /**
     * get total fragments
     */
    @Override
    public final int getCount() {
        return fragments.size();
    }
}
