/*
 * Scroll view that hides a chosen floating view while it scrolls and brings it back once scrolling
 * has been quiet for 300 ms. Each scroll change makes the view INVISIBLE and restarts a single
 * delayed runnable. Only INVISIBLE is toggled, so a view the caller set to GONE stays gone.
 */
package com.quabetix.lightpulse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动时隐藏指定的悬浮 view，停止滚动后再显示（调用方设为 GONE 的不动）
 */
public class StickyScrollView extends ScrollView {

    private static final long SHOW_DELAY = 300;
    private View hideView;

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Restores only the INVISIBLE state this class sets, so GONE set by the caller is left
            // as it is.
            if (hideView != null && hideView.getVisibility() == INVISIBLE) {
                hideView.setVisibility(VISIBLE);
            }
        }
    };

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHideView(View hideView) {
        this.hideView = hideView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (hideView == null) {
            return;
        }
        if (hideView.getVisibility() == VISIBLE) {
            hideView.setVisibility(INVISIBLE);
        }
        // Removing before posting means that during continuous scrolling only the last post
        // survives, so the view reappears 300 ms after the final scroll step.
        removeCallbacks(showRunnable);
        postDelayed(showRunnable, SHOW_DELAY);
    }
}
