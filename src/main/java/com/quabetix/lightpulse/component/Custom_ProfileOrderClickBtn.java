package com.quabetix.lightpulse.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.progress.PxUtils;

/**
 * 我的页面订单状态按钮：图标 + 文字 + 右上角未读数
 * 图标、文字与 Custom_ProfileClickBtn 读同一组属性（0 图标，1 文字）
 */
public class Custom_ProfileOrderClickBtn extends RelativeLayout {

    public ImageView img_icon;
    public TextView txt_name;
    public TextView txt_num;

    public Custom_ProfileOrderClickBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Custom_ProfileClickBtn, defStyleAttr, 0);
        Drawable drawable = array.getDrawable(0);
        String text = array.getString(1);
        array.recycle();

        setCustomSrc(drawable);
        setCustomText(text);
        setUnReadNum(0);
    }

    public Custom_ProfileOrderClickBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Custom_ProfileOrderClickBtn(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        LinearLayout ll_content = new LinearLayout(context);
        ll_content.setOrientation(LinearLayout.VERTICAL);
        ll_content.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = PxUtils.dpToPx(8, context);
        ll_content.setPadding(0, pad, 0, pad);

        FrameLayout fl_icon = new FrameLayout(context);
        int iconBox = PxUtils.dpToPx(40, context);
        img_icon = new ImageView(context);
        int icon = PxUtils.dpToPx(26, context);
        fl_icon.addView(img_icon, new FrameLayout.LayoutParams(icon, icon, Gravity.CENTER));

        txt_num = new TextView(context);
        txt_num.setTextColor(0xffffffff);
        txt_num.setTextSize(10);
        txt_num.setGravity(Gravity.CENTER);
        int badge = PxUtils.dpToPx(16, context);
        txt_num.setMinWidth(badge);
        txt_num.setPadding(PxUtils.dpToPx(3, context), 0, PxUtils.dpToPx(3, context), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffff3b30);
        bg.setCornerRadius(badge / 2f);
        txt_num.setBackground(bg);
        fl_icon.addView(txt_num, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, badge, Gravity.TOP | Gravity.RIGHT));
        ll_content.addView(fl_icon, new LinearLayout.LayoutParams(iconBox, iconBox));

        txt_name = new TextView(context);
        txt_name.setTextColor(0xff333333);
        txt_name.setTextSize(12);
        ll_content.addView(txt_name);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(ll_content, lp);
    }

    public void setCustomSrc(Drawable res) {
        img_icon.setImageDrawable(res);
    }

    public void setCustomText(String text) {
        txt_name.setText(text);
    }

    /**
     * 未读数，0 时不显示
     */
    public void setUnReadNum(int num) {
        if (num > 0) {
            txt_num.setVisibility(View.VISIBLE);
            txt_num.setText(num > 99 ? "99+" : String.valueOf(num));
        } else {
            txt_num.setVisibility(View.GONE);
        }
    }
}
