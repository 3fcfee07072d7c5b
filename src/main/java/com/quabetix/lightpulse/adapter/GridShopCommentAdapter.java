/*
 * Pairs a list of percentages with a list of labels and shows each pair in a grid cell as a
 * percent circle with a name. setData replaces both lists together. The count is the shorter of
 * the two lists, so extra entries in either list never show.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.CirclePercentView;

import java.util.ArrayList;

/**
 * 店铺评价标签：每个标签一个百分比圆环
 */
public class GridShopCommentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Integer> percents = new ArrayList<Integer>();
    private ArrayList<String> labels = new ArrayList<String>();

    public GridShopCommentAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<Integer> percents, ArrayList<String> labels) {
        this.percents = percents;
        this.labels = labels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 4 percents and 3 labels give 3 cells.
        return Math.min(percents.size(), labels.size());
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lp_griditem_percent, null);
            holder.v_percent = (CirclePercentView) convertView.findViewById(R.id.v_percent);
            int theme = context.getResources().getColor(R.color.app_theme_color);
            // The three colors, including the theme color read from resources, are set only when a
            // cell is inflated; recycled cells keep them.
            holder.v_percent.setColor(0xFFFFFFFF, theme, 0xFFE5E5E5);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int percent = percents.get(position);
        if (holder.percent != percent) {// setPercent 每次都会重播动画
            holder.percent = percent;
            holder.v_percent.setPercent(percent);
        }
        holder.txt_name.setText(labels.get(position));
        return convertView;
    }

    class ViewHolder {
        CirclePercentView v_percent;
        TextView txt_name;
        /**
         * Starting at -1, below any percent, means the first bind always calls setPercent; later
         * binds with an unchanged value skip the call.
         */
        int percent = -1;
    }
}
