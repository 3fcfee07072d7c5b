/*
 * Builds a rounded grey search bar in code: a search icon and a grey hint text sit centred in a
 * horizontal row. The bar is made clickable so a caller can attach a click listener, and it has no
 * text input of its own.
 */
package com.quabetix.lightpulse.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.lightpulse.component.progress.PxUtils;

/**
 * 点击进入搜索页的搜索栏（只显示，不输入）
 */
public class SearchBarView extends LinearLayout {

    public SearchBarView(Context context) {
        this(context, null);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // One dp in pixels, so the padding, icon size and corner radius below all scale with
        // screen density; 10 * dp is ten dp.
        int dp = PxUtils.dpToPx(1, context);
        setPadding(10 * dp, 6 * dp, 10 * dp, 6 * dp);
        // Without this, taps would not give the pressed state or reach a listener set by the
        // caller.
        setClickable(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xfff2f2f2);
        // A radius of 16 dp rounds the ends of the bar into a pill shape when the bar is about 32
        // dp tall.
        bg.setCornerRadius(16 * dp);
        setBackground(bg);

        ImageView img_search = new ImageView(context);
        img_search.setImageResource(android.R.drawable.ic_menu_search);
        addView(img_search, new LayoutParams(20 * dp, 20 * dp));
        TextView txt_hint = new TextView(context);
        txt_hint.setText("搜索店铺");
        txt_hint.setTextSize(14);
        txt_hint.setTextColor(0xff999999);
        txt_hint.setPadding(6 * dp, 0, 0, 0);
        addView(txt_hint);
    }
}
