// Stand-in for the mykar framework (com.mykar.framework.ui.view.image.bigimageview): a picture at full width in a list.
package com.mykar.framework.ui.view.image.bigimageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.mykar.framework.ui.view.image.WebImageView;

public class BigImageView1 extends WebImageView {
    public BigImageView1(Context context) {
        super(context);
    }

    public BigImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** loads url at full width with its aspect ratio, showing placeholder (may be null) meanwhile */
    public void setImageWithURL(Context context, String url, Drawable placeholder) {
        loadUrl(context, url, placeholder, 0, true);
    }
}
