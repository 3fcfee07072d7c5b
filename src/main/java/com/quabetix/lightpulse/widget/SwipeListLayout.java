/*
 * List row with a swipe-to-reveal menu: child 0 is the menu, laid out against the right edge, and
 * child 1 is the content, which slides left over it through translationX. Touches are intercepted
 * once a horizontal drag passes the touch slop, or when the row is open and the press lands on the
 * content. The row then either follows the finger, snaps open or shut on release, closes itself,
 * or reports a click. The open flag and listener change only through setOpen.
 */
package com.quabetix.lightpulse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * 侧滑显示菜单的列表行：第一个子 view 是右侧的菜单（如删除按钮），第二个是内容。
 * 向左滑动内容露出菜单，松手时按滑动距离打开或关闭；打开时点内容处关闭。
 */
public class SwipeListLayout extends FrameLayout {

    public interface OnSwipeStatusListener {
        void onStatusChanged(SwipeListLayout layout, boolean open);
    }

    private OnSwipeStatusListener listener;
    private final int touchSlop;
    private float downX, downY, startTranslation;
    /**
     * Per-gesture state set on ACTION_DOWN: dragging marks a horizontal drag, and closeOnUp marks
     * a tap on content while the row is open.
     */
    private boolean dragging, closeOnUp, open;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open(boolean smooth) {
        setOpen(true, smooth);
    }

    public void close(boolean smooth) {
        setOpen(false, smooth);
    }

    /**
     * Both helpers return null unless there are at least two children, and every touch path checks
     * content() for null first.
     */
    private View menu() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void setOpen(boolean open, boolean smooth) {
        View content = content();
        if (content != null) {
            // Opening moves the content left by the full menu width, uncovering the whole menu.
            float target = open ? -menu().getWidth() : 0;
            // Cancels any running slide first, so a new target does not fight an animation that is
            // still going.
            content.animate().cancel();
            if (smooth) {
                content.animate().translationX(target).setDuration(200).start();
            } else {
                content.setTranslationX(target);
            }
        }
        // The listener fires only on a real change; repeated calls with the same state stay
        // silent.
        if (this.open != open) {
            this.open = open;
            if (listener != null) {
                listener.onStatusChanged(this, open);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = menu();
        if (menu != null) {
            // 菜单靠右
            int w = right - left;
            // Keeps the vertical position from the FrameLayout pass and moves only the horizontal
            // one; with width 400 and menu 100, the menu spans 300 to 400.
            menu.layout(w - menu.getMeasuredWidth(), menu.getTop(), w, menu.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = content().getTranslationX();
                dragging = false;
                // 打开时点到内容上：关闭，不传给内容
                closeOnUp = open && ev.getX() < getWidth() + startTranslation;
                return closeOnUp;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalDrag(ev)) {
                    dragging = true;
                    // Stops the enclosing list from taking over the gesture as a vertical scroll
                    // once this row owns it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // A drag counts only when the horizontal travel is beyond the slop and larger than the
        // vertical travel, so steep swipes still scroll the list.
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        // Taken before the switch because every later branch clamps or snaps against this width.
        int menuWidth = menu().getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = content.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(ev)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    float t = startTranslation + ev.getX() - downX;
                    // Clamped between -menuWidth and 0, so the content can neither pass the menu
                    // nor move right; with menuWidth 100 and t = -130, it stops at -100.
                    content.setTranslationX(Math.max(-menuWidth, Math.min(0, t)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Snaps open when the content has moved past half the menu width: with
                    // menuWidth 100, a translation of -60 opens and -40 closes.
                    setOpen(content.getTranslationX() < -menuWidth / 2f, true);
                } else if (closeOnUp) {
                    setOpen(false, true);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Only a real ACTION_UP counts as a tap; a cancelled gesture that was neither
                    // a drag nor a close does nothing.
                    click();
                }
                dragging = false;
                closeOnUp = false;
                return true;
        }
        return true;
    }

    /**
     * 点击：有自己的点击监听就用它，否则当作所在列表的条目点击
     */
    private void click() {
        // Looks up the row's adapter position from the parent and fires an item click, so the
        // list's OnItemClickListener still works even though this view consumed the touch.
        if (!hasOnClickListeners() && getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) getParent();
            int position = list.getPositionForView(this);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(this, position, list.getItemIdAtPosition(position));
            }
        } else {
            performClick();
        }
    }
}
