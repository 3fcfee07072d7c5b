// Stand-in for the mykar framework (com.mykar.framework.ui.view.image.bigimageview): a zoomable full-screen picture.
package com.mykar.framework.ui.view.image.bigimageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.mykar.framework.ui.view.image.photoview.PhotoView;

public class BigImageView extends PhotoView {
    public BigImageView(Context context) {
        super(context);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** loads url, showing placeholder (may be null) meanwhile */
    public void setImageWithURL(Context context, String url, Drawable placeholder) {
        loadUrl(context, url, placeholder, 0, false);
    }
}
