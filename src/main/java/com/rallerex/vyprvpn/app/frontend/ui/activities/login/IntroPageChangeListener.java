package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.support.v4.view.ViewPager;

import com.rallerex.vyprvpn.app.common.log.AppLog;

final class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Starts at 1, the page IntroductionActivity shows first, until onPageSelected reports another.
     */
    private int position = 1;

    final IntroductionActivity activity;

    IntroPageChangeListener(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int pos, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        position = pos;
        activity.updateProgressIndicators(pos);
        AppLog.debug("page scrolled");
    }

    @Override
    /* If user manually scrolls to the last page or a cloned page, move to the
        equivalent page at the other end.  This gives the look of a never-ending
        scroll.
     */
    public void onPageScrollStateChanged(int state) {
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            return;
        }
        int count = activity.pagerAdapter.pageCount;
        activity.updateProgressIndicators(position);
        if (position == 0) {
            // With 5 pages, position 0 maps to 3 and position 4 maps to 1. Only the idle state
            // gets here.
            activity.viewPager.setCurrentItem(count - 2, false);
        } else if (position == count - 1) {
            activity.viewPager.setCurrentItem(1, false);
        }
    }
}
