// Stand-in for the mykar framework (com.mykar.framework.ui.view.image.photoview.adapter): a ViewPager for zoomable pages.
package com.mykar.framework.ui.view.image.photoview.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager that survives the odd pointer events of pinch zooming on its pages. */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false; // a pointer index from a multi-touch gesture that is already gone
        }
    }
}
