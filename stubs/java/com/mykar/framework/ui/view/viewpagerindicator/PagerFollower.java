// Stand-in for the mykar framework (com.mykar.framework.ui.view.viewpagerindicator): the pager side both indicators share.
package com.mykar.framework.ui.view.viewpagerindicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/** Follows the bound pager: a page it selects is shown by {@link #select}, its events go on to the caller's listener. */
abstract class PagerFollower implements ViewPager.OnPageChangeListener {
    ViewPager pager;
    ViewPager.OnPageChangeListener listener;

    abstract void select(int item);

    void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
    }

    PagerAdapter adapter() {
        return pager != null ? pager.getAdapter() : null;
    }

    int current() {
        return pager != null ? pager.getCurrentItem() : 0;
    }

    void setCurrentItem(int item) {
        if (pager != null) pager.setCurrentItem(item);
        select(item);
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) listener.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
