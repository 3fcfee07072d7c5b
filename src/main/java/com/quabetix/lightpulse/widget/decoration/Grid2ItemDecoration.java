/*
 * Spaces out the items of a grid-style RecyclerView: each data item gets a gap of verticalSpace
 * below it, and half of horizontalSpace on one side, chosen by the parity of its column.
 * getItemOffsets first drops positions that get no spacing: header, footer and refresh-header rows
 * of an LRecyclerViewAdapter, or the first and last items when fillFirst or fillLast is set. It
 * then shifts the position so the first data item counts as index 0. drawHorizontal and
 * drawVertical paint the gap areas in the configured colour. The Builder collects pixel sizes and
 * a colour, with defaults of zero and black.
 */
package com.quabetix.lightpulse.widget.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public class Grid2ItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Total gap in pixels between two neighbouring columns; getItemOffsets gives each side half of
     * it.
     */
    private int horizontalSpace;
    private int verticalSpace;
    /**
     * Its colour is used only by the two draw methods.
     */
    private Paint mPaint;
    private boolean fillLast = false;
    private boolean fillFirst = false;

    public Grid2ItemDecoration(int horizontalSpace, int verticalSpace,
                                int color, boolean fillFirst, boolean fillLast) {
        super();
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.fillFirst = fillFirst;
        this.fillLast = fillLast;
        mPaint = new Paint();
        mPaint.setColor(color);
    }


    /**
     * Returns -1 for any other layout manager; since x % -1 is 0 in Java, every item then takes
     * the first-column branch in getItemOffsets.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Paints a band verticalSpace tall under each attached child, spanning the child's width.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int top = child.getBottom();
            final int bottom = top + verticalSpace;
            c.drawRect(child.getLeft(), top, child.getRight(), bottom, mPaint);
        }
    }

    /**
     * Paints a band horizontalSpace wide just past each child's right margin, running from the
     * child's top to verticalSpace below its bottom so it meets the band under it.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int top = child.getTop();
            final int bottom = child.getBottom() + verticalSpace;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + horizontalSpace;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * For a GridLayoutManager, rounds childCount down to a multiple of spanCount and reports
     * positions past that point. For example, childCount 7 and spanCount 3 round to 6, so only pos
     * 6 returns true.
     */
    private boolean isLastRaw(RecyclerView parent, int pos,
                              int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            childCount = childCount - childCount % spanCount;
            if (pos + 1 > childCount) {
                return true;
            }

        }
        return false;
    }

    /**
     * Grid only: true when pos + 1 is a multiple of spanCount, e.g. positions 2, 5 and 8 for three
     * spans.
     */
    private boolean isLastColumn(RecyclerView parent, int pos,
                                 int spanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        parent.getAdapter().getItemCount();
        // Each early return keeps the empty rect set by the superclass, so these rows get no
        // spacing.
        if (parent.getAdapter() instanceof LRecyclerViewAdapter) {
            LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) parent.getAdapter();
            if (adapter.isFooter(position)) {
                return;
            }
            if (adapter.isHeader(position)) {
                return;
            }
            if (adapter.isRefreshHeader(position)) {
                return;
            }
            if (adapter.getHeaderViewsCount() > 0) {
                position = position - adapter.getHeaderViewsCount();
            }
            // Removes one more slot ahead of the data items. With one header, adapter position 2
            // becomes 2 - 1 - 1 = 0.
            position = position - 1;
        } else {
            // The last adapter item gets zero offsets when fillLast is set.
            if (fillLast && position == parent.getAdapter().getItemCount() - 1) {
                return;
            }
            // Item 0 gets zero offsets, and the shift makes item 1 the first column.
            if (fillFirst) {
                if (position == 0) {
                    return;
                }
                position = position - 1;
            }
        }

        // With spanCount 2 and horizontalSpace 20, index 0 gets 10 on its right and index 1 gets
        // 10 on its left. This leaves 20 pixels between the two columns.
        if (position % spanCount == 0) {
            outRect.set(0, 0, horizontalSpace / 2, verticalSpace);
        } else {
            outRect.set(horizontalSpace / 2, 0, 0, verticalSpace);
        }

    }

    public static class Builder {

        private boolean fillFirst = false;
        private boolean fillLast = false;
        private Context mContext;
        private Resources mResources;
        private int mColour;
        private int mHorizontal, mVertical;

        public Builder(Context context) {
            this.mContext = context;
            this.mResources = context.getResources();
            mHorizontal = 0;
            mVertical = 0;
            mColour = Color.BLACK;
        }

        /**
         * Resolves the resource to a colour value through ContextCompat, then stores it like
         * setColor.
         */
        public Builder setColorResource(@ColorRes int res) {
            return setColor(ContextCompat.getColor(mContext, res));
        }

        public Builder setColor(@ColorInt int mColour) {
            this.mColour = mColour;
            return this;
        }

        /**
         * An int argument, even a literal such as 10, picks this overload and is read as a
         * dimension resource id.
         */
        public Builder setVertical(@DimenRes int res) {
            this.mVertical = mResources.getDimensionPixelSize(res);
            return this;
        }

        /**
         * COMPLEX_UNIT_PX means the value is already in pixels. The cast truncates it, so 4.7
         * becomes 4.
         */
        public Builder setVertical(float res) {
            this.mVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                    res, mResources.getDisplayMetrics());
            return this;
        }

        public Builder setHorizontal(@DimenRes int res) {
            this.mHorizontal = mResources.getDimensionPixelSize(res);
            return this;
        }

        public Builder setHorizontal(float res) {
            this.mHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                    res, mResources.getDisplayMetrics());
            return this;
        }

        public Builder setFillFirst(boolean fillFirst) {
            this.fillFirst = fillFirst;
            return this;
        }

        public Builder setFillLast(boolean fillLast) {
            this.fillLast = fillLast;
            return this;
        }

        /**
         * Creates a new decoration from the current values, so one Builder can produce several.
         */
        public Grid2ItemDecoration build() {
            return new Grid2ItemDecoration(mHorizontal, mVertical, mColour,
                    fillFirst, fillLast);
        }

    }
}
