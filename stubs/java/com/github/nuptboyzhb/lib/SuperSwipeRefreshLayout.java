// Stand-in for SuperSwipeRefreshLayout (com.github.nuptboyzhb.lib): pull the content down past the header's height to refresh.
package com.github.nuptboyzhb.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SuperSwipeRefreshLayout extends FrameLayout {
    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    private final int touchSlop, headerHeight;
    private final FrameLayout header;
    private OnPullRefreshListener listener;
    private boolean refreshing, pulling, enable;
    private float downY;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        header = new FrameLayout(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        header.setTranslationY(-headerHeight);
    }

    public void setHeaderView(View view) {
        header.removeAllViews();
        if (view != null) header.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        offset(refreshing ? headerHeight : 0, true);
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) != header) return getChildAt(i);
        return null;
    }

    private void offset(int y, boolean animate) {
        View t = target();
        if (animate) {
            header.animate().translationY(y - headerHeight).setDuration(200);
            if (t != null) t.animate().translationY(y).setDuration(200);
        } else {
            header.setTranslationY(y - headerHeight);
            if (t != null) t.setTranslationY(y);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View t = target();
        if (refreshing || !isEnabled() || t == null || t.canScrollVertically(-1)) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) return onInterceptTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        int distance = (int) Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset(distance, false);
                if (listener != null) listener.onPullDistance(distance);
                if (enable != distance >= headerHeight) {
                    enable = !enable;
                    if (listener != null) listener.onPullEnable(enable);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                boolean go = enable && ev.getActionMasked() == MotionEvent.ACTION_UP;
                enable = false;
                setRefreshing(go);
                if (go && listener != null) listener.onRefresh();
                return true;
        }
        return true;
    }
}
