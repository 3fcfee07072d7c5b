/*
 * GridView that wraps the given adapter so each header and footer view fills a whole row. The
 * wrapper puts header cells first, then the data, then blank cells that finish the last data row
 * when there are footers, then the footer rows, and it maps positions back to the inner adapter.
 * Headers and footers are kept in lists on the grid and may be added before or after setAdapter;
 * each change tells the wrapper to redraw.
 */
package com.quabetix.lightpulse.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可以加头部、尾部的 GridView：头部和尾部各占一整行
 * （包在一个铺满整行宽度的容器里，同一行其余格子为空占位）
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Each header or footer is held inside its own FullWidthLayout, and the wrapper returns these
     * same instances from getView.
     */
    private final ArrayList<FullWidthLayout> headers = new ArrayList<FullWidthLayout>();
    private final ArrayList<FullWidthLayout> footers = new ArrayList<FullWidthLayout>();
    private HeaderFooterAdapter wrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        headers.add(new FullWidthLayout(v));
        refresh();
    }

    public void addFooterView(View v) {
        footers.add(new FullWidthLayout(v));
        refresh();
    }

    public boolean removeHeaderView(View v) {
        return remove(headers, v);
    }

    public boolean removeFooterView(View v) {
        return remove(footers, v);
    }

    private boolean remove(ArrayList<FullWidthLayout> list, View v) {
        // Matches on the wrapped child and returns right after removing, so the loop never
        // continues over the changed list.
        for (FullWidthLayout layout : list) {
            if (layout.getChildAt(0) == v) {
                list.remove(layout);
                // Detaches the view from its container so it can be added somewhere else.
                layout.removeView(v);
                refresh();
                return true;
            }
        }
        return false;
    }

    private void refresh() {
        // Before any adapter is set there is nothing to redraw; the lists are read once an adapter
        // is set.
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A new wrapper is made each time; null clears the grid.
        wrapper = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(wrapper);
    }

    private int columns() {
        // getNumColumns can be non-positive, for example auto-fit before layout, and the divisions
        // and modulo below need at least 1.
        return Math.max(1, getNumColumns());
    }

    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(View v) {
            super(v.getContext());
            addView(v);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measured to the grid's inner width rather than one column's width, so the header
            // spans the blank cells beside it.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderFooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        HeaderFooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwards the inner adapter's changes so the grid refreshes when its data changes.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // Each header takes a whole row of cells.
            return headers.size() * columns();
        }

        /** 尾部前补齐最后一行的空格子数 */
        private int padding() {
            int rest = adapter.getCount() % columns();
            // For example, 3 columns and 7 items give 7 % 3 = 1, so 2 blanks push the footer onto
            // a new row; with no footers nothing is added.
            return footers.isEmpty() || rest == 0 ? 0 : columns() - rest;
        }

        /** 返回数据位置，头部/尾部/占位返回 -1 */
        private int dataPosition(int position) {
            int p = position - headerCells();
            // With 3 columns, 1 header and 7 items, positions 3 to 9 map to items 0 to 6.
            return p >= 0 && p < adapter.getCount() ? p : -1;
        }

        @Override
        public int getCount() {
            // With 3 columns, 1 header, 7 items and 1 footer: 3 + 7 + 2 + 3 = 15 cells.
            return headerCells() + adapter.getCount() + padding() + footers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            int p = dataPosition(position);
            return p < 0 ? null : adapter.getItem(p);
        }

        @Override
        public long getItemId(int position) {
            int p = dataPosition(position);
            return p < 0 ? -1 : adapter.getItemId(p);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False so the grid asks isEnabled for each position, which keeps header, footer and
            // blank cells from being clicked.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int p = dataPosition(position);
            return p >= 0 && adapter.isEnabled(p);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int p = dataPosition(position);
            // Non-data cells are kept out of view recycling, so a header view is never passed as
            // convertView to the inner adapter.
            return p < 0 ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(p);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int p = dataPosition(position);
            if (p >= 0) {
                return adapter.getView(p, convertView, parent);
            }
            int cols = columns();
            int footerStart = headerCells() + adapter.getCount() + padding();
            // The first cell of each header row gets the header; in the example, position 0 is the
            // header and positions 1 and 2 fall through to blanks.
            if (position < headerCells() && position % cols == 0) {
                return headers.get(position / cols);
            }
            // In the example the footers start at 12, so position 12 is the footer and positions
            // 13 and 14 are blanks.
            if (position >= footerStart && (position - footerStart) % cols == 0) {
                return footers.get((position - footerStart) / cols);
            }
            // Padding cells and the rest of each header or footer row get a new invisible view.
            View empty = new View(parent.getContext());
            empty.setVisibility(INVISIBLE);
            return empty;
        }
    }
}
