/*
 * Shows the name of each AREA in a plain text row and caches the TextView in the row's tag for
 * reuse.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.AREA;

import java.util.ArrayList;

/**
 * 省份/城市名称列表
 */
public class City_Adapter extends MyBaseAdapter<AREA> {

    public City_Adapter(Context context, ArrayList<AREA> l) {
        super(context);
        datas = l;
    }

    /**
     * The cast holds as long as datas is the ArrayList given to the constructor. The live list is
     * returned, not a copy.
     */
    public ArrayList<AREA> getDatas() {
        return (ArrayList<AREA>) datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txt_name;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lp_listitem_classify, null);
            txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(txt_name);
        } else {
            txt_name = (TextView) convertView.getTag();
        }
        txt_name.setText(datas.get(position).name);
        return convertView;
    }
}
