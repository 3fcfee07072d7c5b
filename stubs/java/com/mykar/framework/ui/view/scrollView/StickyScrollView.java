// Stand-in for the mykar framework (com.mykar.framework.ui.view.scrollView): a ScrollView with a pinned "sticky" view.
package com.mykar.framework.ui.view.scrollView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * The descendant tagged "sticky" (android:tag="sticky") is drawn pinned to the top, and takes the touches there,
 * once it is scrolled past; IShowStickyListener hears when that starts and ends. OnScrollToBottomListener hears
 * each time the scroll reaches the bottom of the content.
 */
public class StickyScrollView extends ScrollView {
    public interface IShowStickyListener {
        void showSticky(boolean isSticky);
    }

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }

    private IShowStickyListener stickyListener;
    private OnScrollToBottomListener bottomListener;
    private View sticky;
    private boolean stuck, atBottom, stickyTouch;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIShowStickyListener(IShowStickyListener listener) {
        stickyListener = listener;
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        bottomListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        sticky = findViewWithTag("sticky");
    }

    /** position of v's top-left corner in the scrolled content */
    private int[] offset(View v) {
        int x = 0, y = 0;
        for (View p = v; p != this && p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            x += p.getLeft();
            y += p.getTop();
        }
        return new int[]{x, y};
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View content = getChildAt(0);
        boolean bottom = content != null && t + getHeight() >= content.getHeight();
        if (bottom && !atBottom && bottomListener != null) bottomListener.onScrollBottomListener(true);
        atBottom = bottom;
        boolean s = sticky != null && t > offset(sticky)[1];
        if (s != stuck) {
            stuck = s;
            if (stickyListener != null) stickyListener.showSticky(s);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!stuck) return;
        canvas.save();
        canvas.translate(offset(sticky)[0], getScrollY());
        canvas.clipRect(0, 0, sticky.getWidth(), sticky.getHeight());
        sticky.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stuck && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < sticky.getHeight()) stickyTouch = true;
        if (stickyTouch) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) stickyTouch = false;
            ev.offsetLocation(-offset(sticky)[0], 0);
            return sticky.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
