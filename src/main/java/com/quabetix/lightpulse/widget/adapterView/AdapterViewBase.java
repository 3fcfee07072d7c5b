/*
 * Lays out every item of a BaseAdapter at once inside one inner ViewGroup that subclasses supply
 * through CreateViewGroup, and rebuilds that content whenever the adapter's onChanged fires. A
 * subclass's bindView calls buildViewStart first, then for each position takes a reuse candidate
 * from getCacheView, passes the adapter's result to addToCacheViews, and ends with
 * buildViewFinish. Views are cached per view type across rebuilds, and useCount counts how many of
 * each type the current pass has taken. Leftover views are released through IDestroy unless
 * autoRelease is off. Item clicks go through two shared listeners that read a position tag the
 * subclasses set.
 */
package com.quabetix.lightpulse.widget.adapterView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.quabetix.lightpulse.R;

import java.util.ArrayList;

public abstract class AdapterViewBase extends FrameLayout {
	protected ViewGroup viewGroup;
	protected BaseAdapter adapter;
	protected OnItemClickListener onItemClickListener;
	protected OnItemLongClickListener onItemLongClickListener;
	private DataSetObserver dataSetObserver;

	public AdapterViewBase(Context context) {
		super(context);
		init(null);
	}

	public AdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public AdapterViewBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * Runs from the constructor, so an override executes before the subclass's own field
	 * initializers; the inner group is sized to fill this frame.
	 */
	protected void init(AttributeSet attrs) {
		viewGroup = CreateViewGroup();
		addView(viewGroup, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置Adapter
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter) {
		// 注销原有注册
		if (this.adapter != null && dataSetObserver != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}

		// One observer is created once and moved between adapters; unregistering it from the old
		// adapter above keeps a stale adapter from triggering rebuilds.
		if (dataSetObserver == null) {
			dataSetObserver = new AdapterViewDataSetObserver();
		}

		this.adapter = adapter;

		// Caches are rebuilt only for a non-null adapter, one per view type, so view types must
		// lie in 0..getViewTypeCount()-1; a null adapter keeps the previous caches, and bindView
		// then only clears the group.
		if (this.adapter != null) {
			// 构建各viewType缓存容器数组
			cacheViews = new CacheItem[this.adapter.getViewTypeCount()];
			for (int i = 0; i < cacheViews.length; i++) {
				cacheViews[i] = new CacheItem();
			}
			// 注册观察
			this.adapter.registerDataSetObserver(dataSetObserver);
		}

		bindView();
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 创建要显示的ViewGeoup容器</br>
	 * 此方法创建后，不得再改变容器类型</br>
	 * 此ViewGroup对象会添加进当前容器
	 * 
	 * @return ViewGroup
	 */
	protected abstract ViewGroup CreateViewGroup();

	protected void clearViewGroup() {
		viewGroup.removeAllViews();
	}

	protected void addViewToViewGroup(View view) {
		viewGroup.addView(view);
	}

	/**
	 * Empties the inner group and resets every type's useCount to zero, so the coming pass hands
	 * out cached views from the start of each list.
	 */
	protected void buildViewStart() {
		clearViewGroup();

		if (adapter == null) {
			return;
		}

		for (int i = 0; i < cacheViews.length; i++) {
			cacheViews[i].useCount = 0;
		}
	}

	/**
	 * Example with autoRelease on: a type holding 5 cached views, of which this pass used 3, drops
	 * the last 2 and releases them. With autoRelease off, nothing is dropped and the caches go to
	 * onClearFreeView.
	 */
	protected void buildViewFinish() {
		if (autoRelease) {
			for (int i = 0; i < cacheViews.length; i++) {
				CacheItem cacheItem = cacheViews[i];
				// 释放本次未被使用的缓存View
				while (cacheItem.views.size() > cacheItem.useCount) {
					releaseView(cacheItem.views.remove(cacheItem.views.size() - 1));
				}
			}
		} else {
			onClearFreeView(cacheViews);
		}
	}

	protected abstract void bindView();

	/**
	 * Calls destroy on each cached view that implements IDestroy; the cache lists themselves are
	 * left unchanged.
	 */
	public void destory() {
		for (int i = 0; i < cacheViews.length; i++) {
			for (View view : cacheViews[i].views) {
				releaseView(view);
			}
		}
	}

	private void releaseView(View view) {
		if (view instanceof IDestroy)
			((IDestroy) view).destroy();
	}

	/**
	 * getCacheView has already advanced useCount, so a useCount above the list size means no
	 * cached view was offered and the new view is appended. Otherwise slot useCount-1 held the
	 * offered view, which is released if the adapter returned a different one. Example: with 2
	 * cached views, the third request gets null with useCount 3, so its view is appended.
	 */
	protected void addToCacheViews(int viewType, View view) {
		if (viewType <= -1 || viewType >= cacheViews.length) {
			return;
		}
		CacheItem item = cacheViews[viewType];
		if (item.useCount > item.views.size()) {
			item.views.add(view);
		} else {
			if (!item.views.get(item.useCount - 1).equals(view)) {
				releaseView(item.views.get(item.useCount - 1));
			}
		}
	}

	/**
	 * Negative types such as Adapter.IGNORE_ITEM_VIEW_TYPE and out-of-range types bypass the cache
	 * and get null without being counted; in range, useCount advances even when null is returned,
	 * which addToCacheViews relies on.
	 */
	protected View getCacheView(int viewType) {
		View view = null;
		if (viewType <= -1 || viewType >= cacheViews.length) {
			return view;
		}
		// 当使用VIewCache并且有可被使用的View才会返回不为null的View。
		CacheItem item = cacheViews[viewType];
		if (item.views.size() > item.useCount) {
			view = item.views.get(item.useCount);
		}
		item.useCount++;
		return view;
	}

	/**
	 * Per-view-type cache: views in the order they were first produced, and how many of them the
	 * current pass has taken.
	 */
	public class CacheItem {
		public int useCount = 0;
		public ArrayList<View> views = new ArrayList<View>();
	}

	public Object getItemAtPosition(int position) {
		return adapter != null ? adapter.getItem(position) : null;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(AdapterViewBase parent, View view, int position, long id);
	}

	private CacheItem[] cacheViews;

	class AdapterViewDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			bindView();
		}
	}

	/**
	 * Both shared listeners read the position stored under R.id.adapter_view_position and pass it
	 * as both position and id; the long-click one returns true whenever a listener is set.
	 */
	protected OnLongClickListener onLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if (onItemLongClickListener != null) {
				int positon = (Integer) v.getTag(R.id.adapter_view_position);
				onItemLongClickListener.onItemLongClick(AdapterViewBase.this, v, positon, positon);
				return true;
			}
			return false;
		}
	};

	protected OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (onItemClickListener != null) {
				int positon = (Integer) v.getTag(R.id.adapter_view_position);
				onItemClickListener.onItemClick(AdapterViewBase.this, v, positon, positon);
			}
		}
	};

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(AdapterViewBase parent, View view, int position, long id);
	}

	private boolean autoRelease = true;

	public boolean isAutoRelease() {
		return autoRelease;
	}

	public void setAutoRelease(boolean autoRelease) {
		this.autoRelease = autoRelease;
	}

	/**
	 * Called by buildViewFinish instead of releasing leftovers when autoRelease is false; does
	 * nothing by default.
	 */
	public void onClearFreeView(CacheItem[] views) {
	}
}
