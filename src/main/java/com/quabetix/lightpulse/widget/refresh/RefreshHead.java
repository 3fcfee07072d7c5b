/*
 * A pull-to-refresh header: a 20dp ProgressBar and a grey hint label, centered in one row.
 * onPullEnable shows the pull or release hint with the spinner hidden. onRefresh shows the spinner
 * and the refreshing text. onFinish is the same as onPullEnable(false); the constructor also calls
 * it to set the starting state.
 */
package com.quabetix.lightpulse.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quabetix.lightpulse.component.progress.PxUtils;

/**
 * 下拉刷新头：下拉刷新 / 松开刷新 / 正在刷新
 */
public class RefreshHead extends LinearLayout {

    private ProgressBar progressBar;
    private TextView txt_tip;

    public RefreshHead(Context context) {
        this(context, null);
    }

    public RefreshHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = PxUtils.dpToPx(12, context);
        setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context);
        int size = PxUtils.dpToPx(20, context);
        addView(progressBar, new LayoutParams(size, size));
        txt_tip = new TextView(context);
        txt_tip.setTextSize(13);
        txt_tip.setTextColor(0xff999999);
        // Half the 12dp vertical padding separates the label from the spinner.
        txt_tip.setPadding(pad / 2, 0, 0, 0);
        addView(txt_tip);
        onFinish();
    }

    /**
     * 下拉距离是否已够松开刷新
     */
    public void onPullEnable(boolean enable) {
        // The spinner shows only while refreshing; both pull states hide it.
        progressBar.setVisibility(GONE);
        txt_tip.setText(enable ? "松开刷新" : "下拉刷新");
    }

    public void onRefresh() {
        progressBar.setVisibility(VISIBLE);
        txt_tip.setText("正在刷新...");
    }

    public void onFinish() {
        onPullEnable(false);
    }
}
