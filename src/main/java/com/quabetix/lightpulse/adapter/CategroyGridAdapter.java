/*
 * Shows CATEGORY names in grid cells and marks each cell selected from its item's own select flag.
 * The caller moves the highlight by editing the items and refreshing the grid.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.CATEGORY;

import java.util.ArrayList;

/**
 * 产品类别选择网格，选中项高亮（select 由调用方切换）
 */
public class CategroyGridAdapter extends MyBaseAdapter<CATEGORY> {

    public CategroyGridAdapter(Context context, ArrayList<CATEGORY> l) {
        super(context);
        datas = l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txt_content;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lp_griditem_comment_tag, null);
            txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            convertView.setTag(txt_content);
        } else {
            txt_content = (TextView) convertView.getTag();
        }
        txt_content.setText(datas.get(position).category_name);
        // Selection lives in the data, not in the adapter, so several cells are highlighted at
        // once if several items have select set.
        txt_content.setSelected(datas.get(position).select);
        return convertView;
    }
}
