// Stand-in for the mykar framework (com.mykar.framework.ui.view.listview): a ListView with pull-to-refresh and load-more.
package com.mykar.framework.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The refresh header is list position 0 (so the app's rows start at 1); pulling it down past a threshold and
 * letting go calls onRefresh. The footer (shown while load-more is enabled) calls onLoadMore when tapped or when
 * a scroll comes to rest at the end of the list.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    public interface IXListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    private TextView header, footer;
    private FrameLayout footerBox;
    private IXListViewListener listener;
    private int listenerId;
    private OnScrollListener userScrollListener;
    private boolean refreshEnable = true, loadEnable, refreshing, loading, footerAdded;
    private float lastY = -1;
    private int threshold;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        threshold = dp(60);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        FrameLayout box = new FrameLayout(context); // a list row of height 0 wraps its content: the box holds the header at its set height
        box.addView(header, LayoutParams.MATCH_PARENT, 0);
        addHeaderView(box, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footerBox = new FrameLayout(context); // as the header's box: with load-more off the footer takes no height
        footerBox.addView(footer, LayoutParams.MATCH_PARENT, 0);
        footerBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerBox, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener, int id) {
        this.listener = listener;
        this.listenerId = id;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
        if (!enable && !refreshing) setHeight(header, 0);
    }

    /** shows (enabled) or hides the load-more footer */
    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        if (!enable) loading = false;
        footer.setText("查看更多");
        setHeight(footer, enable ? dp(50) : 0);
    }

    public void stopRefresh() {
        refreshing = false;
        setHeight(header, 0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    private void startLoadMore() {
        if (!loadEnable || loading || refreshing) return;
        loading = true;
        footer.setText("正在加载...");
        if (listener != null) listener.onLoadMore(listenerId);
    }

    private static void setHeight(View v, int h) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = Math.max(0, h);
        v.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int pulled = header.getLayoutParams().height;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (pulled > 0 || dy > 0)) {
                    if (pulled == 0) cancelSuper(ev); // no row click or long click from this gesture
                    setHeight(header, (int) (pulled + dy / 1.8f));
                    header.setText(header.getLayoutParams().height >= threshold ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && pulled > 0) {
                    if (refreshEnable && pulled >= threshold) {
                        refreshing = true;
                        setHeight(header, threshold);
                        header.setText("正在刷新...");
                        if (listener != null) listener.onRefresh(listenerId);
                    } else {
                        setHeight(header, 0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void cancelSuper(MotionEvent ev) {
        MotionEvent c = MotionEvent.obtain(ev);
        c.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(c);
        c.recycle();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        if (state == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) startLoadMore();
        if (userScrollListener != null) userScrollListener.onScrollStateChanged(view, state);
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (userScrollListener != null) userScrollListener.onScroll(view, first, visible, total);
    }
}
