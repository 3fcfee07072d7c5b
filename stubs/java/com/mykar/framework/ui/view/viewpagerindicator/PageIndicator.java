// Stand-in for the mykar framework (com.mykar.framework.ui.view.viewpagerindicator): a view that shows a pager's position.
package com.mykar.framework.ui.view.viewpagerindicator;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

/** Implemented by views; page events of the bound pager go on to the listener of setOnPageChangeListener. */
public interface PageIndicator {
    void setViewPager(ViewPager pager);

    /** shows item in the pager and the indicator */
    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /** re-reads the pager adapter's pages */
    void notifyDataSetChanged();

    ViewGroup.LayoutParams getLayoutParams();

    void setLayoutParams(ViewGroup.LayoutParams params);
}
