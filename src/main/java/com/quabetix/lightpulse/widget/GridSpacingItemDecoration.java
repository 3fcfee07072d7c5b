/*
 * Item decoration that gives equal gaps in a grid by deriving each cell's left and right offsets
 * from its column. With LRecyclerView's adapter, headers and footers can be skipped and the
 * position shifted so that columns count from the first data item.
 */
package com.quabetix.lightpulse.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

/**
 * 网格等间距：spanCount 列，间距 spacing，includeEdge 时四周也留间距；
 * hasHeader/hasFooter：LRecyclerView 的刷新头、头部、尾部不加间距，位置扣掉头部
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private boolean hasHeader;
    private boolean hasFooter;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean hasHeader, boolean hasFooter) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Negative when the view is no longer bound to an adapter item.
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        if (parent.getAdapter() instanceof LRecyclerViewAdapter) {
            LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) parent.getAdapter();
            if (hasHeader && (adapter.isRefreshHeader(position) || adapter.isHeader(position))) {
                return;
            }
            if (hasFooter && adapter.isFooter(position)) {
                return;
            }
            if (hasHeader) {
                // The extra 1 is the refresh header; for example, 2 headers and adapter position 5
                // give data position 2.
                position = position - adapter.getHeaderViewsCount() - 1;
            }
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With 3 columns and 30px spacing, the columns get left/right offsets of 30/10, 20/20
            // and 10/30, so every gap and both edges come to 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top spacing; every row gets bottom spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With the same 3 columns and 30px: 0/20, 10/10 and 20/0, so inner gaps are 30 and the
            // outer edges are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Spacing goes above every row except the first.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
