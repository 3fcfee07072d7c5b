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
 * 网格线：每个格子右侧（最后一列除外）和下方画一条线
 */
public class PenGridItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpace;
    private int verticalSpace;
    private Paint mPaint;

    public PenGridItemDecoration(int horizontalSpace, int verticalSpace, int color) {
        super();
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        mPaint = new Paint();
        mPaint.setColor(color);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    private boolean isLastColumn(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        return position >= 0 && (position + 1) % getSpanCount(parent) == 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (isLastColumn(parent, child) ? 0 : horizontalSpace),
                    child.getBottom() + verticalSpace, mPaint);
            if (!isLastColumn(parent, child)) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + horizontalSpace, child.getBottom(), mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, isLastColumn(parent, view) ? 0 : horizontalSpace, verticalSpace);
    }

    public static class Builder {

        private Context mContext;
        private Resources mResources;
        private int mColour;
        private int mHorizontal, mVertical;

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

        public PenGridItemDecoration build() {
            return new PenGridItemDecoration(mHorizontal, mVertical, mColour);
        }
    }
}
