/*
 * Shows every adapter item in one LinearLayout, vertical unless setOrientation changes it, and
 * reuses cached views through AdapterViewBase. Click and long-click handlers are attached only
 * when the matching listener exists, so setting a listener triggers a full rebuild.
 */
package com.quabetix.lightpulse.widget.adapterView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quabetix.lightpulse.R;

public class InScrollListView extends AdapterViewBase {
	LinearLayout viewGroup;
	private boolean showDividing = false;
	private int mOrientation = LinearLayout.VERTICAL;

	public InScrollListView(Context context) {
		super(context);
	}

	public InScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init(AttributeSet attrs) {
		// init runs inside the superclass constructor, before this class's field initializers, so
		// without this line mOrientation would still be 0 (horizontal) when CreateViewGroup reads
		// it.
		mOrientation = LinearLayout.VERTICAL;
		super.init(attrs);
		// Needs viewGroup, so it must follow super.init; it applies the default of no dividers and
		// clears any divider drawable.
		setShowDividing(showDividing);
	}

	@Override
	protected ViewGroup CreateViewGroup() {
		viewGroup = new LinearLayout(getContext());
		viewGroup.setOrientation(mOrientation);
		return viewGroup;
	}

	@Override
	protected void bindView() {
		buildViewStart();
		if (adapter == null) {
			return;
		}

		for (int i = 0; i < adapter.getCount(); i++) {
			int itemViewType = adapter.getItemViewType(i);
			View convertView = getCacheView(itemViewType);

			View view = adapter.getView(i, convertView, viewGroup);
			view.setTag(R.id.adapter_view_position, Integer.valueOf(i));
			if (onItemClickListener != null) {
				view.setOnClickListener(onClickListener);
			}
			if (onItemLongClickListener != null) {
				view.setOnLongClickListener(onLongClickListener);
			}
			addViewToViewGroup(view);

			addToCacheViews(itemViewType, view);
		}

		buildViewFinish();
	}

	public boolean isShowDividing() {
		return showDividing;
	}

	/**
	 * Turning dividers off also clears the drawable; turning them on only changes the show mode
	 * and uses whatever drawable viewGroup holds.
	 */
	public void setShowDividing(boolean showDividing) {
		this.showDividing = showDividing;
		if (showDividing) {
			viewGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		} else {
			viewGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
			viewGroup.setDividerDrawable(null);
		}
	}

	public int getOrientation() {
		return mOrientation;
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
		viewGroup.setOrientation(mOrientation);
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
		bindView();
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		super.setOnItemLongClickListener(listener);
		bindView();
	}
}
