/*
 * Frame layout whose height follows from its width: the height spec is forced to width × scale
 * before the normal FrameLayout measuring runs, and the scale defaults to 1 so the view is square.
 */
package com.quabetix.lightpulse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 高 = 宽 × scale 的 FrameLayout，默认 1（正方形）
 */
public class ScaleLayout extends FrameLayout {

    private float scale = 1f;

    public ScaleLayout(Context context) {
        super(context);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls requestLayout because the scale only takes effect on the next measure pass.
     */
    public void setScale(float scale) {
        this.scale = scale;
        requestLayout();
    }

    public float getScale() {
        return scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skips the override when the width is unbounded or scale is zero or negative, and then
        // measures normally; for example, width 300 with scale 0.5 gives an exact height of 150.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && scale > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * scale), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
