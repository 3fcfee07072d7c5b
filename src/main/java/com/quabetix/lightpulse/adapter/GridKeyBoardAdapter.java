package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

/**
 * 数字键盘：12 个键，第 9 个（“.”）留空不可用，第 11 个为删除
 */
public class GridKeyBoardAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] keys;

    public GridKeyBoardAdapter(Context context, String[] keys) {
        this.inflater = LayoutInflater.from(context);
        this.keys = keys;
    }

    @Override
    public int getCount() {
        return keys.length;
    }

    @Override
    public Object getItem(int position) {
        return keys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txt_key;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lp_griditem_keyboard, null);
            txt_key = (TextView) convertView.findViewById(R.id.txt_key);
            convertView.setTag(txt_key);
        } else {
            txt_key = (TextView) convertView.getTag();
        }
        txt_key.setText(position == 9 ? "" : keys[position]);
        txt_key.setBackgroundColor(position == 9 || position == 11 ? 0xFFE5E5E5 : 0xFFFFFFFF);
        return convertView;
    }
}
