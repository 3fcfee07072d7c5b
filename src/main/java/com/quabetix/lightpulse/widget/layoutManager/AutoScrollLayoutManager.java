/*
 * A LinearLayoutManager (vertical by default) whose smoothScrollToPosition uses a
 * LinearSmoothScroller slowed to a fixed time per inch of travel.
 */
package com.quabetix.lightpulse.widget.layoutManager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 匀速慢速平滑滚动（访客滚动条）
 */
public class AutoScrollLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds per inch of travel. Dividing by densityDpi gives time per pixel: on a 480 dpi
     * screen that is 6.25 ms, so 100 px take 625 ms.
     */
    private static final float MILLISECONDS_PER_INCH = 3000f;

    public AutoScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
