/*
 * Builds a looping carousel on Bee_PageAdapter. loadViews replaces the page list with the real
 * views, framed by optional wrap-around copies at either end. getIconResId then returns no
 * indicator dot for those copies, so the indicator counts only the real pages.
 */
package com.quabetix.lightpulse.adapter;

import android.view.View;

import com.mykar.framework.ui.view.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

/**
 * 轮播页：第0页是最后一张的副本，最后一页是第一张的副本，以便循环滑动
 */
public class AutoPlayAdapter extends Bee_PageAdapter implements IconPagerAdapter {
    private int indicatorRes;
    private boolean hasFirst, hasLast;

    public AutoPlayAdapter() {
        super(new ArrayList<View>());
    }

    /**
     * @param fistView 放在末尾的第一张副本（只有一张时为 null）
     * @param lastView 放在开头的最后一张副本（只有一张时为 null）
     */
    public void loadViews(ArrayList<View> views, View fistView, View lastView, int indicatorDrawableRes) {
        pages = new ArrayList<View>();
        hasLast = lastView != null;
        hasFirst = fistView != null;
        if (hasLast) {
            pages.add(lastView);
        }
        pages.addAll(views);
        if (hasFirst) {
            pages.add(fistView);
        }
        indicatorRes = indicatorDrawableRes;
        notifyDataSetChanged();
    }

    /**
     * 指示器图标，首尾副本页不显示圆点
     */
    @Override
    public int getIconResId(int index) {
        // Example: three views plus both copies give five pages; indexes 0 and 4 return 0, and
        // indexes 1 to 3 return indicatorRes.
        if ((hasLast && index == 0) || (hasFirst && index == pages.size() - 1)) {
            return 0;
        }
        return indicatorRes;
    }
}
