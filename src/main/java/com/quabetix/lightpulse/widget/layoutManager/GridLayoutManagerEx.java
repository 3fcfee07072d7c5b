/*
 * A grid layout manager that reports no vertical scrolling, so vertical gestures are left to a
 * scrolling parent around the RecyclerView.
 */
package com.quabetix.lightpulse.widget.layoutManager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在 NestedScrollView 里的网格：自身不纵向滚动，由外层滚动
 */
public class GridLayoutManagerEx extends GridLayoutManager {

    public GridLayoutManagerEx(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
