/*
 * Serves a caller-owned list of ready-made Views as ViewPager pages. instantiateItem attaches the
 * view at a position, destroyItem detaches it, and the view object itself serves as the page key.
 */
package com.quabetix.lightpulse.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以调用方的 View 列表为页面，列表增删后 notifyDataSetChanged 即可
 */
public class Bee_PageAdapter extends PagerAdapter {
    protected List<View> pages;

    public Bee_PageAdapter(List<View> views) {
        pages = views;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        // A view may still sit in another parent, for example after the pager rebuilds its pages.
        // addView throws for a child that already has a parent, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and re-create every page on
        // notifyDataSetChanged, so edits to the list show up.
        return POSITION_NONE;
    }
}
