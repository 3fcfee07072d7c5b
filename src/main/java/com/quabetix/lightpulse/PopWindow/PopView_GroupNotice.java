/*
 * Bottom sheet explaining group-buy rules, built in code rather than from a layout. initPopView
 * returns the root view: a full-size frame holding a white panel pinned to the bottom. The popup
 * itself is the click listener for both the button and the frame, and onClick dismisses it. The
 * panel swallows its own clicks, so only the button or the area outside the panel closes it.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.lightpulse.component.progress.PxUtils;

/**
 * 拼团须知：底部面板，点“我知道了”或空白处关闭
 */
public class PopView_GroupNotice extends BasePopView {

    private static final String NOTICE = "1. 选择商品参团并完成付款，即加入拼团。\n"
            + "2. 在拼团截止时间前达到拼团人数，即拼团成功，商家按订单发货。\n"
            + "3. 截止时间到时人数不足，即拼团失败。\n"
            + "4. 拼团商品的规格、材质等以商品详情为准。";

    private Button btn_submit;

    public PopView_GroupNotice(Activity activity) {
        super(activity);
    }

    @Override
    protected View initPopView(LayoutInflater infalter) {
        Context context = infalter.getContext();
        // Pixel size of one dp on this device; every spacing below is a multiple of it, for
        // example 15 * dp for the panel padding.
        int dp = PxUtils.dpToPx(1, context);
        // The frame fills the popup and is the backdrop around the panel, and a click on it closes
        // the popup.
        FrameLayout mMenuView = new FrameLayout(context);

        LinearLayout ll_content = new LinearLayout(context);
        ll_content.setOrientation(LinearLayout.VERTICAL);
        ll_content.setBackgroundColor(Color.WHITE);
        // Making the panel clickable stops taps on it from reaching the frame's listener, so
        // tapping the text does not dismiss.
        ll_content.setClickable(true);
        ll_content.setPadding(15 * dp, 15 * dp, 15 * dp, 15 * dp);

        TextView txt_title = new TextView(context);
        txt_title.setText("拼团须知");
        txt_title.setTextSize(16);
        txt_title.setTextColor(0xff333333);
        txt_title.setGravity(Gravity.CENTER);
        ll_content.addView(txt_title);

        TextView txt_content = new TextView(context);
        txt_content.setText(NOTICE);
        txt_content.setTextSize(14);
        txt_content.setTextColor(0xff666666);
        // Adds 6 dp between lines on top of the normal line height.
        txt_content.setLineSpacing(6 * dp, 1f);
        txt_content.setPadding(0, 12 * dp, 0, 15 * dp);
        ll_content.addView(txt_content);

        btn_submit = new Button(context);
        btn_submit.setText("我知道了");
        btn_submit.setTextColor(Color.WHITE);
        btn_submit.setBackgroundColor(0xffff5000);
        // The button is full width and 44 dp tall.
        ll_content.addView(btn_submit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 44 * dp));

        // Bottom gravity with wrap-content height pins the panel to the bottom edge of the frame.
        mMenuView.addView(ll_content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        btn_submit.setOnClickListener(this);
        mMenuView.setOnClickListener(this);
        return mMenuView;
    }

    @Override
    public void onClick(View v) {
        // Any click routed here closes the popup, whichever view was tapped.
        dismiss();
    }
}
