/*
 * Shows the given key labels in grid cells, with position 9 disabled and drawn blank. Positions 9
 * and 11 get a background that differs from the other keys.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

import java.util.Arrays;

/**
 * 数字键盘：12 个键，第 9 个（“.”）留空不可用，第 11 个为删除
 */
public class GridKeyBoardAdapter extends MyBaseAdapter<String> {

    public GridKeyBoardAdapter(Context context, String[] keys) {
        super(context);
        // Arrays.asList wraps the array, so the list has a fixed size and reflects later writes to
        // keys.
        datas = Arrays.asList(keys);
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txt_key;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lp_griditem_keyboard, null);
            txt_key = (TextView) convertView.findViewById(R.id.txt_key);
            convertView.setTag(txt_key);
        } else {
            txt_key = (TextView) convertView.getTag();
        }
        txt_key.setText(position == 9 ? "" : datas.get(position));
        // Positions 9 and 11 use 0xFFE5E5E5 and every other position uses 0xFFFFFFFF; the color is
        // set on every bind because cells are recycled.
        txt_key.setBackgroundColor(position == 9 || position == 11 ? 0xFFE5E5E5 : 0xFFFFFFFF);
        return convertView;
    }
}
