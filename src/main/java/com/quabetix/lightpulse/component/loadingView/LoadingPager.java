package com.quabetix.lightpulse.component.loadingView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import com.quabetix.lightpulse.component.progress.PxUtils;

/**
 * 页面状态：2 加载中，3 出错（点击重试），4 无数据，5 成功（显示布局里的内容，即本控件的子 view）
 */
public class LoadingPager extends FrameLayout {

    public static final int STATE_LOADING = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_EMPTY = 4;
    public static final int STATE_SUCCESS = 5;

    private int state = STATE_LOADING;
    private OnNetworkRetryListener listener;
    private LinearLayout statusView;
    private ProgressBar progressBar;
    private TextView txt_status;
    private final ArrayList<View> hidden = new ArrayList<View>();

    public LoadingPager(Context context) {
        this(context, null);
    }

    public LoadingPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        statusView = new LinearLayout(context);
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setGravity(Gravity.CENTER);
        statusView.setClickable(true);
        statusView.setBackgroundColor(0xffffffff);
        progressBar = new ProgressBar(context);
        statusView.addView(progressBar);
        txt_status = new TextView(context);
        txt_status.setTextColor(0xff999999);
        txt_status.setTextSize(14);
        txt_status.setGravity(Gravity.CENTER);
        int padding = PxUtils.dpToPx(10, context);
        txt_status.setPadding(padding, padding, padding, padding);
        statusView.addView(txt_status);
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_ERROR) {
                    showPager(STATE_LOADING);
                    if (listener != null) {
                        listener.networkRetry();
                    }
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showPager(state);
    }

    public void setNetworkRetryListenner(OnNetworkRetryListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void showPager(int state) {
        this.state = state;
        if (statusView.getParent() == null) {
            addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        boolean success = state == STATE_SUCCESS;
        if (success) {
            for (View child : hidden) {
                child.setVisibility(VISIBLE);
            }
            hidden.clear();
        } else {
            // 只隐藏当前显示的内容，成功时再恢复（调用方自己隐藏的不动）
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != statusView && child.getVisibility() == VISIBLE) {
                    child.setVisibility(INVISIBLE);
                    hidden.add(child);
                }
            }
        }
        statusView.setVisibility(success ? GONE : VISIBLE);
        statusView.bringToFront();
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        if (state == STATE_LOADING) {
            txt_status.setText("加载中...");
        } else if (state == STATE_ERROR) {
            txt_status.setText("加载失败，点击重试");
        } else {
            txt_status.setText("暂无数据");
        }
    }
}
