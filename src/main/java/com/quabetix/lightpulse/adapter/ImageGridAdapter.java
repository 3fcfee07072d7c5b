/*
 * Shows a grid of image URL strings, each loaded into a rounded image view with the shop album
 * default image as placeholder. Recycled cells are reused through a ViewHolder stored in the
 * view's tag.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mykar.framework.ui.view.image.RoundImageView;
import com.quabetix.lightpulse.R;

public class ImageGridAdapter extends MyBaseAdapter<String>{

    public ImageGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.item_img_grid, null);
            holder.img_goods = (RoundImageView) v.findViewById(R.id.img_goods);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        // Binding on every call replaces whatever image a recycled cell showed with the URL at
        // this position, showing the placeholder until it loads.
        holder.img_goods.setImageWithURL(mContext,getItem(position),R.mipmap.lp_img_shop_album_default);
        return v;
    }
    class ViewHolder {
        RoundImageView img_goods;
    }
}
