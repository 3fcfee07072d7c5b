/*
 * Grid decoration that paints coloured gaps: horizontalSpace between columns and verticalSpace
 * under each row. getItemOffsets splits each column gap between neighbouring items so that every
 * item gets the same total inset, and onDraw fills the gaps with the paint colour. The span count
 * comes from a GridLayoutManager and is 1 for any other manager. The nested Builder reads colour
 * and sizes from resources.
 */
package com.quabetix.lightpulse.widget.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 多列网格的彩色分割线：列间 horizontalSpace 平分到两侧，行间 verticalSpace
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    protected int horizontalSpace;
    protected int verticalSpace;
    protected Paint mPaint;

    public GridItemDecoration(int horizontalSpace, int verticalSpace, int color) {
        super();
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        mPaint = new Paint();
        mPaint.setColor(color);
    }

    /**
     * Non-grid managers count as one column, so every item gets column 0 and a zero left inset.
     */
    protected int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // 右侧和下方的间隔
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + horizontalSpace,
                    child.getBottom() + verticalSpace, mPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + verticalSpace, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, such as those being removed, get no offsets.
        if (position < 0) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int column = position % spanCount;
        // For horizontalSpace 30 and 3 columns, the left/right insets are 0/20, 10/10 and 20/0:
        // each item loses 20, and neighbours together make 30.
        outRect.set(column * horizontalSpace / spanCount, 0,
                horizontalSpace - (column + 1) * horizontalSpace / spanCount, verticalSpace);
    }

    /**
     * The colour defaults to black and both spaces to 0 px until their setters are called; sizes
     * go through getDimensionPixelSize.
     */
    public static class Builder {

        private Context mContext;
        private Resources mResources;
        int mColour;
        int mHorizontal, mVertical;

        public Builder(Context context) {
            this.mContext = context;
            this.mResources = context.getResources();
            mColour = Color.BLACK;
        }

        public Builder setColorResource(@ColorRes int res) {
            this.mColour = ContextCompat.getColor(mContext, res);
            return this;
        }

        public Builder setHorizontal(@DimenRes int res) {
            this.mHorizontal = mResources.getDimensionPixelSize(res);
            return this;
        }

        public Builder setVertical(@DimenRes int res) {
            this.mVertical = mResources.getDimensionPixelSize(res);
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(mHorizontal, mVertical, mColour);
        }
    }
}
