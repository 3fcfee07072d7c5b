package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.AREA;

import java.util.ArrayList;

/**
 * 省份/城市名称列表
 */
public class City_Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<AREA> list;

    public City_Adapter(Context context, ArrayList<AREA> l) {
        this.inflater = LayoutInflater.from(context);
        this.list = l;
    }

    public ArrayList<AREA> getDatas() {
        return list;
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
        txt_name.setText(list.get(position).name);
        return convertView;
    }
}
