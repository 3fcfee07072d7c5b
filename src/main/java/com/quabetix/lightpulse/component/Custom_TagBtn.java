package com.quabetix.lightpulse.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.lightpulse.component.progress.PxUtils;

/**
 * 标签：文字 + 右侧删除按钮（lp_griditem_tag 的根节点，放在 FlexboxLayout 里）
 */
public class Custom_TagBtn extends RelativeLayout {

    public interface Custom_TagBtnListener {
        void clickDelete();
    }

    private TextView txt_content;
    private ImageView img_delete;
    private Custom_TagBtnListener listener;

    public Custom_TagBtn(Context context) {
        this(context, null);
    }

    public Custom_TagBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Custom_TagBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int dp4 = PxUtils.dpToPx(4, context);
        if (getBackground() == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke(PxUtils.dpToPx(1, context), 0xffcccccc);
            bg.setCornerRadius(dp4);
            setBackground(bg);
        }
        txt_content = new TextView(context);
        txt_content.setId(View.generateViewId());
        txt_content.setTextSize(13);
        txt_content.setTextColor(0xff333333);
        txt_content.setGravity(Gravity.CENTER);
        txt_content.setPadding(dp4 * 3, dp4 * 2, dp4, dp4 * 2);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        addView(txt_content, lp);

        img_delete = new ImageView(context);
        img_delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        img_delete.setPadding(dp4, dp4, dp4 * 2, dp4);
        int size = PxUtils.dpToPx(26, context);
        LayoutParams lpDelete = new LayoutParams(size, size);
        lpDelete.addRule(RIGHT_OF, txt_content.getId());
        lpDelete.addRule(CENTER_VERTICAL);
        addView(img_delete, lpDelete);
        img_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickDelete();
                }
            }
        });
    }

    public void setCustomText(String text) {
        txt_content.setText(text);
    }

    public void setBg(int drawableRes) {
        setBackgroundResource(drawableRes);
    }

    public void setCustom_TagBtnListener(Custom_TagBtnListener listener) {
        this.listener = listener;
    }
}
