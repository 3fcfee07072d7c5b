/*
 * Lists SHOP entries as shop rows with logo, name and a grade shown as both a text label and an
 * icon, hiding the divider under the last row. getItem returns the SHOP at a position, and
 * getItemId uses that position as the id. Rows are recycled through a ViewHolder stored in the
 * view's tag.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.SHOP;

import java.util.ArrayList;

public class HotShopAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SHOP> list;

    public HotShopAdapter(Context context, ArrayList<SHOP> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Unlike a padded adapter, an empty list yields no rows, so getView is only called for
        // valid indexes.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The view lookups run only when a row is first inflated; recycled rows reuse the stored
        // holder and skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lp_listitem_hot_shop, null);
            holder.img_shop = (WebImageView) convertView.findViewById(R.id.img_shop);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_location = (TextView) convertView.findViewById(R.id.txt_location);
            holder.txt_grade = (TextView) convertView.findViewById(R.id.txt_grade);
            holder.img_grade = (ImageView) convertView.findViewById(R.id.img_grade);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With 4 shops only position 3 hides its divider. The else branch restores the divider
        // because a recycled view may have been a last row before.
        if (list.size() - 1 == position) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        SHOP shop = list.get(position);
        holder.img_shop.setImageWithURL(context, shop.shop_logo);
        holder.txt_title.setText(shop.shop_name);
        holder.txt_location.setText("");
        // Grades 0, 1 and 2 each select a fixed label and a matching mipmap icon. Both are set in
        // the same branch so a row's text and icon always agree.
        switch (shop.shop_grade) {
            case 0:
                holder.txt_grade.setText("普通");
                holder.img_grade.setImageResource(R.mipmap.lp_img_normal);
                break;
            case 1:
                holder.txt_grade.setText("黄金");
                holder.img_grade.setImageResource(R.mipmap.lp_img_gold);
                break;
            case 2:
                holder.txt_grade.setText("钻石");
                holder.img_grade.setImageResource(R.mipmap.lp_img_diamond);
                break;
        }
        return convertView;
    }

    class ViewHolder {
        WebImageView img_shop;
        TextView txt_title, txt_location,txt_grade;
        ImageView img_grade;
        View line;
    }
}
