// Stand-in for the Android Support Library (android.support.v4.view): pages from a PagerAdapter, swiped sideways.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Page p is laid out at p times the page width and shown by scrolling there. The adapter makes the current
 * page and the pages within the offscreen limit around it (instantiateItem) and drops the others (destroyItem).
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static class ItemInfo {
        final Object object;
        int position;

        ItemInfo(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private final ArrayList<ItemInfo> items = new ArrayList<>();
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener listener;
    private PagerAdapter adapter;
    /**
     * The library's setOffscreenPageLimit can change this from its default of 1; here it is fixed.
     */
    private static final int LIMIT = 1; // pages kept on each side of the current one
    private int cur, scrollState;
    private boolean firstLayout = true, populating, dragging;
    private float downX, downY, lastX;
    private VelocityTracker tracker;
    private final Scroller scroller;
    private final int touchSlop, minFling, flingDistance;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                pageScrolled();
                postOnAnimation(this);
            } else {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledPagingTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        flingDistance = (int) (25 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PagerAdapter a) {
        if (adapter != null) {
            adapter.setViewPagerObserver(null);
            adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            cur = 0;
            scrollTo(0, 0);
        }
        adapter = a;
        if (a != null) {
            a.setViewPagerObserver(observer);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return cur;
    }

    /** Scrolls smoothly once the pager has been laid out, jumps before that. */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, !firstLayout, false, 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false, 0);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    private List<OnPageChangeListener> allListeners() {
        List<OnPageChangeListener> all = new ArrayList<>(listeners);
        if (listener != null) {
            all.add(0, listener);
        }
        return all;
    }

    private int clientWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void setCurrentItemInternal(int item, boolean smooth, boolean always, int velocity) {
        if (adapter == null || adapter.getCount() <= 0 || (!always && cur == item && !items.isEmpty())) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = cur != item;
        cur = item;
        populate();
        if (changed) {
            for (OnPageChangeListener l : allListeners()) {
                l.onPageSelected(item);
            }
        }
        scrollToItem(smooth, velocity);
    }

    private void scrollToItem(boolean smooth, int velocity) {
        int cw = clientWidth(), dest = cur * cw, dx = dest - getScrollX();
        removeCallbacks(settle);
        if (!smooth || cw <= 0) {
            scroller.abortAnimation();
            scrollTo(dest, 0);
            pageScrolled();
            if (scrollState == SCROLL_STATE_SETTLING) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        } else if (dx == 0) {
            setScrollState(SCROLL_STATE_IDLE);
        } else {
            setScrollState(SCROLL_STATE_SETTLING);
            velocity = Math.abs(velocity);
            int duration = velocity > 0 ? Math.round(2000f * Math.abs(dx) / velocity)
                    : (int) ((Math.abs(dx) / (float) cw + 1) * 100);
            scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(duration, 600));
            postOnAnimation(settle);
        }
    }

    private void pageScrolled() {
        int cw = clientWidth(), x = getScrollX();
        int position = cw > 0 ? x / cw : cur, px = cw > 0 ? x - position * cw : 0;
        float offset = cw > 0 ? (float) px / cw : 0;
        for (OnPageChangeListener l : allListeners()) {
            l.onPageScrolled(position, offset, px);
        }
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            for (OnPageChangeListener l : allListeners()) {
                l.onPageScrollStateChanged(state);
            }
        }
    }

    /** Makes the pages around the current one (current first, then left, then right) and drops the rest. */
    void populate() {
        // This runs even before the pager is attached to a window, while the library's populate
        // waits for a window token. It also does not throw, as the library does, when the
        // adapter's count changed without notifyDataSetChanged.
        if (adapter == null || populating) {
            return;
        }
        populating = true;
        int n = adapter.getCount();
        cur = Math.max(0, Math.min(cur, n - 1));
        int lo = Math.max(0, cur - LIMIT), hi = Math.min(n - 1, cur + LIMIT);
        adapter.startUpdate(this);
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < lo || ii.position > hi) {
                it.remove();
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        if (n > 0) {
            addItem(cur);
            for (int p = cur - 1; p >= lo; p--) {
                addItem(p);
            }
            for (int p = cur + 1; p <= hi; p++) {
                addItem(p);
            }
        }
        Collections.sort(items, (a, b) -> a.position - b.position);
        ItemInfo current = info(cur);
        if (current != null) {
            adapter.setPrimaryItem(this, cur, current.object);
        }
        adapter.finishUpdate(this);
        populating = false;
        requestLayout();
    }

    private void addItem(int position) {
        if (info(position) == null) {
            items.add(new ItemInfo(adapter.instantiateItem(this, position), position));
        }
    }

    private ItemInfo info(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /** The adapter's notifyDataSetChanged: pages move, or are dropped and made again (POSITION_NONE). */
    private void dataSetChanged() {
        int n = adapter.getCount(), old = cur, newCur = cur;
        adapter.startUpdate(this);
        for (ItemInfo ii : new ArrayList<>(items)) {
            int np = adapter.getItemPosition(ii.object);
            if (np == PagerAdapter.POSITION_NONE) {
                items.remove(ii);
                adapter.destroyItem(this, ii.position, ii.object);
                if (cur == ii.position) {
                    newCur = Math.max(0, Math.min(cur, n - 1));
                }
            } else if (np != PagerAdapter.POSITION_UNCHANGED) {
                if (ii.position == cur) {
                    newCur = np;
                }
                ii.position = np;
            }
        }
        adapter.finishUpdate(this);
        cur = newCur;
        populate();
        if (cur != old) {
            for (OnPageChangeListener l : allListeners()) {
                l.onPageSelected(cur);
            }
        }
        scrollToItem(false, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int h = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Every child is measured as a page at the full client size. The library measures
                // decor children, such as a PagerTabStrip, apart from the pages and sizes pages by
                // the adapter's getPageWidth.
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cw = clientWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = child.getVisibility() == GONE ? null : infoForChild(child);
            if (ii != null) {
                // Pages sit exactly one client width apart with no page margin, unlike the
                // library, which adds setPageMargin and getPageWidth into each page's offset.
                int left = getPaddingLeft() + ii.position * cw;
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
        }
        firstLayout = false;
        if (scrollState == SCROLL_STATE_IDLE && getScrollX() != cur * cw) {
            scrollTo(cur * cw, 0);
            pageScrolled();
        }
    }

    // ---- swiping: plain touch handling ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            if (scrollState == SCROLL_STATE_SETTLING) {
                startDrag();
            }
        } else if (action == MotionEvent.ACTION_MOVE && !dragging) {
            // This takes any mostly horizontal move past the touch slop. The library first checks
            // whether a child can scroll that way and leaves the gesture to that child.
            checkDrag(ev);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                if (scrollState == SCROLL_STATE_SETTLING) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDrag(ev);
                }
                if (dragging) {
                    int cw = clientWidth(), n = adapter.getCount();
                    float x = getScrollX() + lastX - ev.getX();
                    // Dragging stops at the edges of the neighbouring pages with no edge glow,
                    // while the library draws an EdgeEffect past the first and last page.
                    x = Math.max(Math.max(0, cur - 1) * cw, Math.min(Math.min(n - 1, cur + 1) * cw, x));
                    lastX = ev.getX();
                    scrollTo((int) x, 0);
                    pageScrolled();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    tracker.computeCurrentVelocity(1000);
                    int v = (int) tracker.getXVelocity(), cw = Math.max(1, clientWidth()), sx = getScrollX();
                    int page = sx / cw;
                    float offset = (sx - page * cw) / (float) cw;
                    int target = Math.abs(ev.getX() - downX) > flingDistance && Math.abs(v) > minFling
                            ? (v > 0 ? page : page + 1) : page + (int) (offset + (page >= cur ? 0.4f : 0.6f));
                    endDrag();
                    setCurrentItemInternal(target, true, true, v);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag();
                    scrollToItem(true, 0);
                }
                break;
        }
        return true;
    }

    private void checkDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
        if (dx > touchSlop && dx * 0.5f > dy) {
            lastX = ev.getX();
            startDrag();
        }
    }

    private void startDrag() {
        removeCallbacks(settle);
        scroller.abortAnimation();
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void endDrag() {
        dragging = false;
        if (tracker != null) {
            tracker.recycle();
            tracker = null;
        }
    }
}
