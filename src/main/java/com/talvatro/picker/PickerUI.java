/*
 * A ListView used as a five-row wheel picker. Its height is forced to five item heights, and
 * two-row spacers as header and footer let the first and last items reach the middle row. The item
 * at index center is drawn larger and darker. Tapping a row selects it; when a scroll comes to
 * rest, the row under the vertical midpoint is selected. Each selection clamps the index, scrolls
 * that item into the middle row through refresh, and reports the view id, index and text to the
 * listener.
 */
package com.talvatro.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：显示 5 行，中间一行为选中项；点击或滚动停止后选中中间项并回调
 */
public class PickerUI extends ListView {

    public interface PickerUIItemClickListener {
        void onItemClickPickerUI(int pickerId, int position, String text);
    }

    private static final int ROWS = 5;
    /**
     * 40dp in pixels, for example 120 px at density 3. Every row, spacer and the view's own height
     * are multiples of it.
     */
    private final int itemHeight;
    private List<String> items = new ArrayList<String>();
    private int center;
    private PickerUIItemClickListener listener;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            }
            tv.setText(items.get(position));
            // Styling depends on center, so rows restyle only after notifyDataSetChanged, which
            // refresh calls once center has changed.
            tv.setTextSize(position == center ? 17 : 14);
            tv.setTextColor(position == center ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            return tv;
        }
    };

    public PickerUI(Context context) {
        this(context, null);
    }

    public PickerUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        // The spacers are not selectable, so taps on them produce no item click. They shift every
        // list position by the header count, which the listeners subtract.
        addHeaderView(space(), null, false);
        addFooterView(space(), null, false);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position - getHeaderViewsCount());
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    select(positionAtCenter());
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    private View space() {
        View v = new View(getContext());
        // ROWS / 2 is 2 by integer division, so each spacer is two rows tall, for example 240 px
        // at density 3.
        v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * (ROWS / 2)));
        return v;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height the parent offers is ignored; the list is always exactly five rows (200dp)
        // tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * ROWS, MeasureSpec.EXACTLY));
    }

    public void setItems(Context context, List<String> items, int selectedIndex) {
        this.items = items == null ? new ArrayList<String>() : items;
        // selectedIndex is clamped into range: with 5 items, 7 becomes 4 and -1 becomes 0.
        center = clamp(selectedIndex);
        refresh();
    }

    public void notifyDataChanged(List<String> items) {
        // Keeps the current center, clamped to the new list's size.
        setItems(getContext(), items, center);
    }

    public int getCenterPosition() {
        return center;
    }

    public void setOnClickItemPickerUIListener(PickerUIItemClickListener listener) {
        this.listener = listener;
    }

    private int clamp(int position) {
        // For an empty list this gives 0, so center is 0 even when there are no items; select
        // returns early in that case.
        return Math.max(0, Math.min(position, items.size() - 1));
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        // Puts the chosen item two rows below the top, which is the middle of five rows. The
        // header is counted because this call uses list positions: center 3 becomes list position
        // 4, placed 80dp down.
        setSelectionFromTop(center + getHeaderViewsCount(), itemHeight * (ROWS / 2));
    }

    private void select(int position) {
        if (items.isEmpty()) return;
        // positionAtCenter can return a spacer-based index, -1 for the header or items.size() for
        // the footer, and clamp folds it to the nearest end.
        center = clamp(position);
        // Snapping here aligns the chosen row exactly, even when scrolling stopped partway between
        // rows.
        refresh();
        if (listener != null) {
            // getId() lets one listener tell several pickers apart; it is View.NO_ID if no id was
            // set.
            listener.onItemClickPickerUI(getId(), center, items.get(center));
        }
    }

    private int positionAtCenter() {
        // Looks for the visible child whose span holds the midpoint, counting its top but not its
        // bottom. If none does, for example before layout, the current center is kept.
        int middle = getHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTop() <= middle && child.getBottom() > middle) {
                return getFirstVisiblePosition() + i - getHeaderViewsCount();
            }
        }
        return center;
    }
}
