package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.CATEGORY;

import java.util.ArrayList;

/**
 * 产品类别选择网格，选中项高亮（select 由调用方切换）
 */
public class CategroyGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<CATEGORY> list;

    public CategroyGridAdapter(Context context, ArrayList<CATEGORY> l) {
        this.inflater = LayoutInflater.from(context);
        this.list = l;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txt_content;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lp_griditem_comment_tag, null);
            txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            convertView.setTag(txt_content);
        } else {
            txt_content = (TextView) convertView.getTag();
        }
        txt_content.setText(list.get(position).category_name);
        txt_content.setSelected(list.get(position).select);
        return convertView;
    }
}
