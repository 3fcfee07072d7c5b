/*
 * Web image view that fills the available width and takes its height from the picture's aspect
 * ratio. When the picture reports a valid size, the ratio is stored, the image is stretched with
 * FIT_XY and onMeasure sizes the view before loading. Otherwise the ratio is reset and sizing is
 * left to the superclass's auto-width loader.
 */
package com.quabetix.lightpulse.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.protocol.Size;
import com.quabetix.lightpulse.widget.topic.IPicture;

/**
 * 铺满宽度的图片，高度按图片宽高比；图片尺寸未知时加载完再按图片调整
 */
public class FillImageView extends WebImageView {

    /**
     * Height divided by width; 0 means unknown and turns off the custom measuring.
     */
    private float ratio;// 高/宽

    public FillImageView(Context context) {
        super(context);
    }

    public FillImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWithURLAutoWidth(Context context, IPicture picture) {
        Size size = picture.getSize();
        // Both dimensions must be positive: a zero width would divide by zero, and a zero height
        // would give a collapsed view.
        if (size != null && size.width > 0 && size.height > 0) {
            ratio = (float) size.height / size.width;
            setScaleType(ScaleType.FIT_XY);
            // Re-measures at once so that the view takes its final size before the image arrives.
            requestLayout();
            setImageWithURL(context, picture.getPictureUrl());
        } else {
            ratio = 0;
            // Resets the ratio so that a size from an earlier picture does not carry over, then
            // hands the URL to the superclass's String overload.
            setImageWithURLAutoWidth(context, picture.getPictureUrl());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a bounded width of 720 and a ratio of 0.75, the view measures 720 × 540 whatever
        // the height spec is.
        if (ratio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width * ratio));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
