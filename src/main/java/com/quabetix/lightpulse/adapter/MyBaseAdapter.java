/*
 * Base list adapter that keeps rows in a public list and reads count, item and id straight from
 * it; subclasses supply only getView and may swap the list in their constructors.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器基类：子类只实现 getView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Public and reassignable; once a subclass assigns a caller's list here, addDatas edits that
     * same list.
     */
    public List<T> datas = new ArrayList<T>();

    public MyBaseAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 添加数据，isClear 为 true 时先清空原数据
     */
    public void addDatas(List<T> list, boolean isClear) {
        // With isClear false the new rows are appended after the old ones.
        if (isClear) {
            datas.clear();
        }
        // A null list still clears, when asked, and still refreshes the view.
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it does not follow an item when rows move.
        return position;
    }
}
