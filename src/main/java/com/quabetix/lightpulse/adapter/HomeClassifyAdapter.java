/*
 * Binds PROFILE_ITEM entries into menu cells with an icon from item_resource and a name, and shows
 * the badge view only on the cell at msgPosition.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.PROFILE_ITEM;

import java.util.ArrayList;

/**
 * 图标 + 名称的菜单网格（点击按位置由调用方处理）
 */
public class HomeClassifyAdapter extends MyBaseAdapter<PROFILE_ITEM> {
    /**
     * No setter is shown, so code that changes this must redraw the grid to move the badge.
     */
    protected int msgPosition = -1;// 显示未读红点的格子，-1 不显示

    public HomeClassifyAdapter(Context context, ArrayList<PROFILE_ITEM> l) {
        super(context);
        datas = l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lp_griditem_menu, null);
            holder.img_content = (ImageView) convertView.findViewById(R.id.img_content);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.v_badge = convertView.findViewById(R.id.v_badge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PROFILE_ITEM item = datas.get(position);
        holder.img_content.setImageResource(item.item_resource);
        holder.txt_name.setText(item.item_name);
        // Badge visibility is set for every cell on every bind, so a recycled cell that showed the
        // badge loses it unless it sits at msgPosition; -1 matches no cell.
        holder.v_badge.setVisibility(position == msgPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        ImageView img_content;
        TextView txt_name;
        View v_badge;
    }
}
