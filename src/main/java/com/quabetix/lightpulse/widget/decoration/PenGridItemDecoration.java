/*
 * Grid-line variant of GridItemDecoration: every cell gets a right gap of horizontalSpace unless
 * it sits in the last column, plus a bottom gap of verticalSpace. The offsets and the drawing both
 * use isLastColumn, so painted lines line up with the reserved space. Its Builder reuses the
 * parent's setters and only changes what build creates.
 */
package com.quabetix.lightpulse.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格线：每个格子右侧（最后一列除外）和下方画一条线（Builder 同 GridItemDecoration）
 */
public class PenGridItemDecoration extends GridItemDecoration {

    public PenGridItemDecoration(int horizontalSpace, int verticalSpace, int color) {
        super(horizontalSpace, verticalSpace, color);
    }

    private boolean isLastColumn(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        // For 3 columns, positions 2, 5 and 8 count as the last column; a view with no adapter
        // position never does.
        return position >= 0 && (position + 1) % getSpanCount(parent) == 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom line runs on into the right gap to fill the corner, except in the last
            // column, which has no right gap.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (isLastColumn(parent, child) ? 0 : horizontalSpace),
                    child.getBottom() + verticalSpace, mPaint);
            if (!isLastColumn(parent, child)) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + horizontalSpace, child.getBottom(), mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Unlike the parent, the whole column gap goes on the left item's right side, and cells in
        // the last column get none.
        outRect.set(0, 0, isLastColumn(parent, view) ? 0 : horizontalSpace, verticalSpace);
    }

    public static class Builder extends GridItemDecoration.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public PenGridItemDecoration build() {
            return new PenGridItemDecoration(mHorizontal, mVertical, mColour);
        }
    }
}
