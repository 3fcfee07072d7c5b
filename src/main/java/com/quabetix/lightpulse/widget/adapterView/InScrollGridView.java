/*
 * Lays out adapter items as a grid: horizontal LinearLayout rows of numColumns items each, stacked
 * in a vertical LinearLayout, with AdapterViewBase handling view caching and click routing.
 * bindView groups positions into rows, applies optional spacing and divider drawables, and pads
 * the last row with empty views so its columns line up. Setters only store values, which take
 * effect on the next rebuild.
 */
package com.quabetix.lightpulse.widget.adapterView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quabetix.lightpulse.R;

import java.util.ArrayList;
import java.util.List;

public class InScrollGridView extends AdapterViewBase {
	public static final int FILL_NONE = 0;
	/**
	 * Assigned by CreateViewGroup while the superclass constructor runs, so this field and
	 * linearLayouts must have no initializer, which would run afterward and overwrite them; it
	 * holds the same object as the inherited field.
	 */
	private LinearLayout viewGroup;
	private List<LinearLayout> linearLayouts;
	private int numColumns = 4;
	private int horizontalSpacing = 0; // 水平间距
	private int verticalSpacing = 0;
	private boolean fillWeight = true;
	private boolean drawSpacing = false;
	private int divider = -1;

	public InScrollGridView(Context context) {
		super(context);
	}

	public InScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init(AttributeSet attrs) {
		super.init(attrs);

		linearLayouts = new ArrayList<LinearLayout>();
	}

	@Override
	protected ViewGroup CreateViewGroup() {
		viewGroup = new LinearLayout(getContext());
		viewGroup.setOrientation(LinearLayout.VERTICAL);
		return viewGroup;
	}

	@Override
	protected void bindView() {
		buildViewStart();
		if (adapter == null) {
			return;
		}
		// Item views are still children of the previous rows; detaching them lets the cache hand
		// them back and re-add them, since a view that has a parent cannot be added again.
		for (LinearLayout linearLayout : linearLayouts) {
			linearLayout.removeAllViews();
		}
		linearLayouts.clear();

		LinearLayout currentLayout = new LinearLayout(getContext());
		if (drawSpacing) {
			// While drawSpacing is on, divider must be a drawable resource id, because it goes
			// straight to getDrawable.
			viewGroup.setDividerDrawable(getContext().getResources().getDrawable(divider));
			viewGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
			currentLayout.setDividerDrawable(getContext().getResources().getDrawable(divider));
			currentLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		}
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// A row is committed when position i starts a new one, so numColumns must be positive.
			// Example: 10 items in 4 columns give rows of 4, 4 and 2.
			if (i > 0 && i % numColumns == 0) {
				viewGroup.addView(currentLayout);
				linearLayouts.add(currentLayout);
				// Only committed rows get this bottom margin; the last row is added after the loop
				// without it.
				if (verticalSpacing > 0 && i < count) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, 0, verticalSpacing);
					currentLayout.setLayoutParams(params);
				}

				currentLayout = new LinearLayout(getContext());
				if (drawSpacing) {
					currentLayout.setDividerDrawable(getContext().getResources().getDrawable(divider));
					currentLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
				}
			}

			// Before the next item is added, the previous item in the row gets a right margin of
			// horizontalSpacing and its other margins are zeroed, so the last item of a row keeps
			// the margins set below.
			if (horizontalSpacing > 0 && currentLayout.getChildCount() > 0) {
				View view = currentLayout.getChildAt(currentLayout.getChildCount() - 1);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
				params.setMargins(0, 0, horizontalSpacing, 0);
			}

			int itemViewType = adapter.getItemViewType(i);
			View convertView = getCacheView(itemViewType);

			final View view = adapter.getView(i, convertView, InScrollGridView.this);
			view.setTag(R.id.adapter_view_position, Integer.valueOf(i));
			view.setOnClickListener(onClickListener);
			view.setOnLongClickListener(onLongClickListener);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Equal weights make the columns share the row width.
			if (fillWeight) {
				layoutParams.weight = 1;
			}
			layoutParams.setMargins(0, 0, verticalSpacing, horizontalSpacing);
			currentLayout.addView(view, layoutParams);
			addToCacheViews(itemViewType, view);
		}

		// In the example, the row of 2 gets 2 zero-height placeholders, so its items keep the same
		// width as those above.
		if (currentLayout.getChildCount() > 0) {
			// 用空View补齐最后一行
			for (int i = currentLayout.getChildCount(); i < numColumns; i++) {
				View view = new View(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
				if (fillWeight) {
					params.weight = 1;
				}
				currentLayout.addView(view, params);
			}
			viewGroup.addView(currentLayout);
			linearLayouts.add(currentLayout);
		}

		buildViewFinish();
	}

	public int getNumColumns() {
		return numColumns;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public int getHorizontalSpacing() {
		return horizontalSpacing;
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}

	public int getVerticalSpacing() {
		return verticalSpacing;
	}

	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}

	public boolean isFillWeight() {
		return fillWeight;
	}

	public void setFillWeight(boolean fillWeight) {
		this.fillWeight = fillWeight;
	}

	public boolean isDrawSpacing() {
		return drawSpacing;
	}

	public void setDrawSpacing(boolean drawSpacing, int divider) {
		this.drawSpacing = drawSpacing;
		this.divider = divider;
	}

}
