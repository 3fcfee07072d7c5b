/*
 * Renders each adapter item as a direct child of this LinearLayout, so the whole list shows inside
 * a scrolling parent, and rebuilds all children on every data change. The views produced for each
 * position are kept in views and offered back to the adapter as convertView on the next pass. This
 * class handles item clicks and long clicks itself, reading the position from each child's plain
 * tag.
 */
package com.quabetix.lightpulse.widget.adapterView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 在ScrollView里面嵌套ListView，实现ListView显示全部内容
 */
public class LinearLayoutForListView extends LinearLayout implements View.OnLongClickListener, View.OnClickListener {
	private BaseAdapter adapter;
	private DataSetObserver dataSetObserver;
	private List<View> views = new ArrayList<View>();
	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;
	private boolean showDividing = false;

	public LinearLayoutForListView(Context context) {
		super(context);
		init(null);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		setShowDividing(showDividing);
	}

	/**
	 * 设置适配器
	 * 
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter) {
		// 注销原有注册
		if (this.adapter != null && dataSetObserver != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}

		if (dataSetObserver == null) {
			dataSetObserver = new ListDataSetObserver();
		}

		this.adapter = adapter;

		if (this.adapter != null) {
			// 注册观察
			this.adapter.registerDataSetObserver(dataSetObserver);
		}

		// Starting a new list keeps views built for the previous adapter from being offered as
		// convertView to this one.
		views = new ArrayList<View>();

		bindView();
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(LinearLayoutForListView parent, View view, int position, long id);
	}

	class ListDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			bindView();
		}

	}

	private void bindView() {
		this.removeAllViews();
		if (adapter == null) {
			return;
		}
		adapter.getCount();
		// 每次重新填充清空旧View。

		for (int i = 0; i < adapter.getCount(); i++) {
			View convertView = null;
			if (i < views.size()) {
				// Unlike the grid version, the cached view stays in the list; it is replaced only
				// when the adapter returns a different view, and a view for a new position is
				// appended.
				convertView = views.get(i);
			}
			final View view = adapter.getView(i, convertView, this);
			adapter.getItem(i);
			// The position goes in the plain tag slot and overwrites any tag the adapter set in
			// getView; onClick and onLongClick cast it back to Integer.
			view.setTag(i);
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
			this.addView(view);
			if (view != convertView) {
				if (i < views.size()) {
					views.set(i, view);
				} else {
					views.add(view);
				}
			}
		}
	}

	/**
	 * 获取该项对象数据
	 * 
	 * @param indicator
	 * @return
	 */
	public Object getItemAtPosition(int indicator) {
		return getAdapter().getItem(indicator);
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(LinearLayoutForListView parent, View view, int position, long id);
	}

	@Override
	public boolean onLongClick(View v) {
		if (onItemLongClickListener != null) {
			int positon = (Integer) v.getTag();
			// Returns the listener's result, so an unhandled long click falls through to normal
			// handling.
			return onItemLongClickListener.onItemLongClick(this, v, positon, positon);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (onItemClickListener != null) {
			int positon = (Integer) v.getTag();
			onItemClickListener.onItemClick(this, v, positon, positon);
		}
	}

	public boolean isShowDividing() {
		return showDividing;
	}

	/**
	 * Only switches divider visibility; the drawable comes from this layout's own divider setting.
	 */
	public void setShowDividing(boolean showDividing) {
		this.showDividing = showDividing;
		if (showDividing) {
			setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		} else {
			setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
		}
	}
}
