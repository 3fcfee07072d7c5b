/*
 * Subclass of RegularGridView that adds no behaviour of its own; each of its three constructors
 * passes its arguments straight to the matching superclass constructor.
 */
package com.quabetix.lightpulse.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quabetix.lightpulse.component.RegularGridView;

/**
 * 不滚动、按全部内容高度测量的 GridView（放在 ScrollView 里），同 RegularGridView
 */
public class NoScrollGridView extends RegularGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
