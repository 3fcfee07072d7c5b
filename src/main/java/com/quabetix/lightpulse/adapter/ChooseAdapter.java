package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

import java.util.ArrayList;

/**
 * 单选文字列表，选中项高亮
 */
public class ChooseAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> list;
    private int select = -1;

    public ChooseAdapter(Context context, ArrayList<String> l) {
        this.inflater = LayoutInflater.from(context);
        this.list = l;
    }

    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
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
        TextView txt_name;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lp_listitem_classify, null);
            txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(txt_name);
        } else {
            txt_name = (TextView) convertView.getTag();
        }
        txt_name.setText(list.get(position));
        txt_name.setSelected(position == select);
        return convertView;
    }
}
