/*
 * Lists strings as single-choice rows; the adapter keeps the chosen index and draws the row at
 * that index as selected.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

import java.util.ArrayList;

/**
 * 单选文字列表，选中项高亮
 */
public class ChooseAdapter extends MyBaseAdapter<String> {
    /**
     * -1 means nothing is chosen, because no row position equals it.
     */
    private int select = -1;

    public ChooseAdapter(Context context, ArrayList<String> l) {
        super(context);
        datas = l;
    }

    /**
     * Any index is accepted; an index outside the list simply leaves every row unselected, and the
     * redraw updates both the old row and the new one.
     */
    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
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
        txt_name.setText(datas.get(position));
        txt_name.setSelected(position == select);
        return convertView;
    }
}
