// Stand-in for the mykar framework (com.mykar.framework.ui.view.image): an ImageView that loads a URL or file path.
package com.mykar.framework.ui.view.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/** Loading (HTTP, content URI or file, decoded off the main thread, cached) is done by the Glide stand-in. */
public class WebImageView extends ImageView {
    private RequestOptions options = new RequestOptions();
    /** the newest load; older ones still running are ignored when they end (views are recycled in lists) */
    private Object pending;

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** placeholder and error drawables of the next loads */
    public void setImgOptions(RequestOptions options) {
        this.options = options != null ? options : new RequestOptions();
    }

    public void setImageWithURL(Context context, String url) {
        loadUrl(context, url, drawable(options.getPlaceholderId()), options.getErrorId(), false);
    }

    public void setImageWithURL(Context context, String url, int placeholderRes) {
        loadUrl(context, url, drawable(placeholderRes), placeholderRes, false);
    }

    /** loads url and sets the view's height so that the picture keeps its aspect ratio at full width */
    public void setImageWithURLAutoWidth(Context context, String url) {
        loadUrl(context, url, drawable(options.getPlaceholderId()), options.getErrorId(), true);
    }

    private Drawable drawable(int res) {
        return res != 0 ? getContext().getDrawable(res) : null;
    }

    protected void loadUrl(Context context, String url, Drawable placeholder, final int errorRes, final boolean autoWidth) {
        setImageDrawable(placeholder);
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable d, Transition<? super Drawable> transition) {
                if (pending != this) return;
                if (autoWidth && d.getIntrinsicWidth() > 0) fitHeight(d.getIntrinsicWidth(), d.getIntrinsicHeight());
                setImageDrawable(d);
            }

            @Override
            public void onLoadFailed(Drawable error) {
                if (pending == this && errorRes != 0) setImageDrawable(drawable(errorRes));
            }
        };
        pending = target;
        Glide.with(context != null ? context : getContext()).load(url).into(target);
    }

    private void fitHeight(int w, int h) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        if (lp == null) lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = width * h / w;
        setScaleType(ScaleType.FIT_XY);
        setLayoutParams(lp);
    }
}
