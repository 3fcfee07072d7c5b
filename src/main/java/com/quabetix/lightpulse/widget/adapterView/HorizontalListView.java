/*
 * Horizontal adapter view that creates a view for every adapter item at once, lays them out left
 * to right and scrolls them with scrollTo. A data-set observer rebuilds all children when the data
 * changes. Touch handling decides between drag, fling and tap: drags move the scroll position
 * within [0, maxScrollX], ACTION_UP either starts an OverScroller fling that computeScroll
 * advances frame by frame or turns into an item click at the touch point. maxScrollX is worked out
 * in onLayout and used to bound every scroll.
 */
package com.quabetix.lightpulse.widget.adapterView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * 横向滚动的列表：把 adapter 的全部条目横排（条目少，不回收），拖动/快速滑动滚动，点击回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final OverScroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private float downX, lastX;
    private boolean dragging;
    /**
     * Largest allowed scrollX, set in each layout pass; it stays 0 until the first layout.
     */
    private int maxScrollX;

    /**
     * Both data changes and invalidation rebuild the children from scratch, because no views are
     * recycled.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Resets to the start so that an old offset is not carried over to a new adapter.
        scrollTo(0, 0);
        reset();
    }

    private void reset() {
        // Discards every child and asks the adapter for fresh views with null convertView; items
        // without layout params get wrap-content width and match-parent height.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // Scrolls so the item's left edge meets the left padding, capped at maxScrollX so that
            // items near the end do not leave a gap.
            scrollTo(Math.min(maxScrollX, getChildAt(position).getLeft() - getPaddingLeft()), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vertical = getPaddingTop() + getPaddingBottom();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Width is unspecified so that each item takes its natural width however wide the list
            // is; height follows the list's own spec minus vertical padding.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, vertical, lp.height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Width comes from the parent spec alone, while height wraps the tallest item plus padding
        // within that spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(maxHeight + vertical, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Total content width less the view width; items summing to 900 px with no padding in a
        // 400 px view give a maxScrollX of 500.
        maxScrollX = Math.max(0, x + getPaddingRight() - (right - left));
        if (getScrollX() > maxScrollX) {
            // A re-layout that shrinks the content pulls the scroll back into range.
            scrollTo(maxScrollX, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // A press while a fling is still running counts as a drag straight away, so it
                // stops the fling without being read as a tap.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
        }
        // Returns true once a drag starts, which takes the gesture away from the child views.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Scrolls by the finger's movement since the last event; moving the finger 30
                    // px left raises scrollX by 30, clamped to the range.
                    scrollTo(clamp(getScrollX() + (int) (lastX - ev.getX())), 0);
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    // The velocity is negated because a finger moving left (negative velocity)
                    // must raise scrollX; the bounds keep the fling within [0, maxScrollX].
                    scroller.fling(getScrollX(), 0, (int) -velocityTracker.getXVelocity(), 0, 0, maxScrollX, 0, 0);
                    postInvalidateOnAnimation();
                } else {
                    // Adds scrollX to turn the screen x into content coordinates, where the child
                    // bounds live.
                    clickAt((int) ev.getX() + getScrollX(), (int) ev.getY());
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    private void clickAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                // Reports the adapter item id for the child index, which matches the position
                // because one child is built per item.
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(maxScrollX, x));
    }

    @Override
    public void computeScroll() {
        // Runs while the fling is still going, and each frame posts the next one until the
        // scroller stops.
        if (scroller.computeScrollOffset()) {
            scrollTo(clamp(scroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }
}
