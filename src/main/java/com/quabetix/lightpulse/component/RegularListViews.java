/*
 * A ListView measured tall enough for all of its items, with a public flag showing whether a
 * measure pass has run without a layout pass after it.
 */
package com.quabetix.lightpulse.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RegularListViews extends ListView {

	/**
	 * Set in onMeasure and cleared in onLayout, so it reads true between a measure pass and the
	 * next layout.
	 */
	public boolean isOnMeasure = false;

	public RegularListViews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RegularListViews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegularListViews(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		isOnMeasure = true;
		// measure with an unbounded height so every item is laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The size is capped at MAX_VALUE >> 2 so it fits in the 30 size bits of a MeasureSpec.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		isOnMeasure = false;
		super.onLayout(changed, l, t, r, b);
	}

}
