/*
 * Shrinks the text size one pixel at a time until the text fits on one line. Each layout pass
 * calls onGlobalLayout, and each size change causes another layout, which repeats the check.
 */
package com.quabetix.lightpulse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class AdaptionSizeTextView extends TextView implements ViewTreeObserver.OnGlobalLayoutListener {

    public AdaptionSizeTextView(Context context) {
        this(context, null);
    }

    public AdaptionSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptionSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Text containing a newline is skipped, because it spans several lines at any size.
        if (getLineCount() > 1 && getTextSize() > 1
                && getText().toString().indexOf('\n') < 0) {
            // For example, 40px text that wraps to two lines becomes 39px, then is checked again
            // on the next layout.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
        }
    }
}
