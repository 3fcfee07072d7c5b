/*
 * Stacks two layers in a frame: a centre-cropped web image filling the whole view, and a
 * translucent black strip pinned to the bottom that holds a large white title line and a smaller
 * light-grey content line. The children are built once in the constructor and kept in fields. The
 * three setters write into those children, so they can be called in any order after construction.
 */
package com.quabetix.lightpulse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.progress.PxUtils;

/**
 * 街道介绍页：背景图 + 底部街道名称和地址（作为 ADView 的一页）
 */
public class ShopPlaceHeadView extends FrameLayout {

    private WebImageView img_pic;
    private TextView txt_title;
    private TextView txt_content;

    public ShopPlaceHeadView(Context context) {
        this(context, null);
    }

    public ShopPlaceHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        img_pic = new WebImageView(context);
        img_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Shows a local default picture until setImg loads a remote one, so the view is never
        // blank.
        img_pic.setImageResource(R.mipmap.lp_img_shop_album_default);
        // Added first so that it is drawn underneath the text strip that is added after it.
        addView(img_pic, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout ll_text = new LinearLayout(context);
        ll_text.setOrientation(LinearLayout.VERTICAL);
        // A black fill at about 40% alpha keeps the white text readable over any picture.
        ll_text.setBackgroundColor(0x66000000);
        int pad = PxUtils.dpToPx(10, context);
        ll_text.setPadding(pad, pad / 2, pad, pad / 2);
        txt_title = new TextView(context);
        txt_title.setTextColor(0xffffffff);
        txt_title.setTextSize(16);
        ll_text.addView(txt_title);
        txt_content = new TextView(context);
        txt_content.setTextColor(0xffeeeeee);
        txt_content.setTextSize(12);
        ll_text.addView(txt_content);
        // Full width with wrap-content height and bottom gravity, so the strip hugs the lower edge
        // and only grows with the text.
        addView(ll_text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Hands the URL to WebImageView, which replaces the default picture once its loading
     * completes.
     */
    public void setImg(String url) {
        img_pic.setImageWithURL(getContext(), url);
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    public void setContent(String content) {
        txt_content.setText(content);
    }
}
