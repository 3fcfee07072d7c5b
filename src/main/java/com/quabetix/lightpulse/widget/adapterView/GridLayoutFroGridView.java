/*
 * Fills a GridLayout with one view per adapter position and rebuilds all children whenever the
 * adapter reports a change. The views list keeps, for each position, the view last produced there,
 * and bindView offers it back to the adapter as convertView. Each child gets its own click
 * listener that captures its position.
 */
package com.quabetix.lightpulse.widget.adapterView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

public class GridLayoutFroGridView extends GridLayout {
	private List<View> views;
	private BaseAdapter adapter;
	private DataSetObserver dataSetObserver;
	private OnItemClickListener onItemClickListener;
	private int numColumns = 4;
	private int horizontalSpacing = 3; // 水平间距
	private int verticalSpacing = 3;

	public GridLayoutFroGridView(Context context) {
		super(context);
		init();
	}

	public GridLayoutFroGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		views = new ArrayList<View>();
		setAlignmentMode(GridLayout.ALIGN_BOUNDS);
		setUseDefaultMargins(true);
		setColumnCount(numColumns);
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

		bindView();
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(GridLayoutFroGridView parent, View view, int position, long id);
	}

	private void bindView() {
		this.removeAllViews();
		if (adapter == null) {
			return;
		}
		// 每次重新填充清空旧View。
		for (int i = 0; i < adapter.getCount(); i++) {
			View convertView = null;
			// Removing the entry at i and reinserting the result at i keeps the list one-to-one
			// with positions; entries beyond the current count stay for later passes.
			if (i < views.size()) {
				convertView = views.remove(i);
			}
			final View view = adapter.getView(i, convertView, this);
			adapter.getItem(i);
			final int index = i;
			// A fresh listener per bind captures index, so a click reports the position at bind
			// time as both position and id.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(GridLayoutFroGridView.this, v, index, index);
					}
				}
			});
			GridLayout.LayoutParams layoutParams = new LayoutParams();
			// Margins are given as left, top, right, bottom, so the right gap comes from
			// verticalSpacing and the bottom gap from horizontalSpacing.
			layoutParams.setMargins(0, 0, verticalSpacing, horizontalSpacing);
			this.addView(view, layoutParams);
			views.add(i, view);
		}
	}

	/**
	 * 获取该项对象数据
	 * 
	 * @param indicator
	 * @return
	 */
	public Object getItemAtPosition(int indicator) {
		// Requires an adapter to be set; the index goes to getItem as is.
		return getAdapter().getItem(indicator);
	}

	class ListDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			bindView();
		}

	}

	public int getNumColumns() {
		return numColumns;
	}

	/**
	 * Applies the column count to the layout at once, while the spacing setters below only affect
	 * children created by the next bind.
	 */
	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
		setColumnCount(numColumns);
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

}
