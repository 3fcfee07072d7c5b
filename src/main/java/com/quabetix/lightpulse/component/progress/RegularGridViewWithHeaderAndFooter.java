/*
 * Grid view with header and footer support that measures to its full content height, ignoring the
 * parent's height limit.
 */
package com.quabetix.lightpulse.component.progress;

import android.content.Context;
import android.util.AttributeSet;

import com.quabetix.lightpulse.widget.GridViewWithHeaderAndFooter;

public class RegularGridViewWithHeaderAndFooter extends GridViewWithHeaderAndFooter {
    public RegularGridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RegularGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegularGridViewWithHeaderAndFooter(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so shifting by 2 gives the largest size
        // that fits; AT_MOST with it lets all rows show.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
