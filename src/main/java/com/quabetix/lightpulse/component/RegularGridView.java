/*
 * A GridView measured tall enough to fit all of its rows, so it shows every row instead of
 * scrolling within its own bounds.
 */
package com.quabetix.lightpulse.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class RegularGridView extends GridView {

	public RegularGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RegularGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegularGridView(Context context) {
		super(context);
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure with an unbounded height so every item is laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is used because a MeasureSpec keeps its mode in the top two bits,
		// which leaves 30 bits for the size.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
