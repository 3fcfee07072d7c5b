// Stand-in for LRecyclerView (com.github.jdsjlzx.recyclerview): a RecyclerView with pull-down refresh and load-more at the end.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private final TextView header, footer;
    private final int trigger;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean pullRefreshEnabled = true, loadMoreEnabled = true, refreshing, loading, noMore;
    private int pull, pageSize;
    private float lastY = -1;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float dp = context.getResources().getDisplayMetrics().density;
        trigger = (int) (60 * dp);
        header = label(context, Gravity.CENTER);
        header.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        footer = label(context, Gravity.CENTER);
        footer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (44 * dp)));
        updateFooter();
    }

    private static TextView label(Context context, int gravity) {
        TextView t = new TextView(context);
        t.setGravity(gravity);
        t.setTextColor(0xFF999999);
        t.setTextSize(13);
        return t;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).refreshHeader = header;
            ((LRecyclerViewAdapter) adapter).loadMoreFooter = footer;
        }
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        updateFooter();
    }

    /** true: everything is loaded, the footer says so and no more pages are asked for */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loading = false;
        updateFooter();
    }

    /** ends a refresh or a load-more; pageSize is the size of a full page */
    public void refreshComplete(int pageSize) {
        this.pageSize = pageSize;
        if (refreshing) {
            refreshing = false;
            setPull(0);
        }
        loading = false;
        updateFooter();
    }

    private int itemCount() {
        Adapter a = getAdapter();
        return a instanceof LRecyclerViewAdapter ? ((LRecyclerViewAdapter) a).getInnerAdapter().getItemCount() : 0;
    }

    private void updateFooter() {
        String s = !loadMoreEnabled ? null : loading ? "正在加载..." : noMore && itemCount() >= pageSize ? "已经全部为你加载完毕" : null;
        footer.setText(s);
        footer.setVisibility(s == null ? View.GONE : View.VISIBLE);
    }

    private void setPull(int px) {
        pull = Math.max(0, px);
        header.getLayoutParams().height = pull;
        header.setText(refreshing ? "正在刷新..." : pull >= trigger ? "释放立即刷新" : "下拉刷新");
        header.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (pullRefreshEnabled && !refreshing && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN)) {
            float y = e.getRawY(), dy = lastY < 0 ? 0 : y - lastY;
            lastY = y;
            if (action == MotionEvent.ACTION_MOVE && !canScrollVertically(-1) && (dy > 0 || pull > 0)) {
                setPull(pull + (int) (dy / 2));
                MotionEvent sync = MotionEvent.obtain(e); // keeps the list's own drag from jumping afterwards
                sync.setAction(MotionEvent.ACTION_DOWN);
                super.onTouchEvent(sync);
                sync.recycle();
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastY = -1;
            if (pull > 0 && !refreshing) {
                refreshing = pull >= trigger && action == MotionEvent.ACTION_UP && onRefreshListener != null;
                setPull(refreshing ? trigger : 0);
                if (refreshing) onRefreshListener.onRefresh();
            }
        }
        return super.onTouchEvent(e);
    }

    /** when the list comes to rest at its end, asks for the next page */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadMoreEnabled && !noMore && !loading && !refreshing
                && onLoadMoreListener != null && itemCount() > 0 && !canScrollVertically(1)) {
            loading = true;
            updateFooter();
            onLoadMoreListener.onLoadMore();
        }
    }
}
