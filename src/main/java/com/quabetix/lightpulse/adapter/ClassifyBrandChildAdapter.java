/*
 * Binds HOME_BRAND items into grid cells, with a logo loaded from brand_logo and brand_name
 * beneath it. A ViewHolder means the views are looked up only once per cell.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.HOME_BRAND;

import java.util.ArrayList;

/**
 * 同一字母下的品牌网格：品牌图标 + 名称（点击由 ClassifyListChildAdapter 处理）
 */
public class ClassifyBrandChildAdapter extends MyBaseAdapter<HOME_BRAND> {

    public ClassifyBrandChildAdapter(Context context, ArrayList<HOME_BRAND> l) {
        super(context);
        datas = l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lp_griditem_classify, null);
            holder.img_content = (WebImageView) convertView.findViewById(R.id.img_content);
            // The image options, built with the default image passed to getOpt, are set only when
            // the cell is inflated. Recycled cells keep them, so only the URL needs binding on
            // reuse.
            holder.img_content.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_name.setText(datas.get(position).brand_name);
        // The URL is bound again on every call, so a recycled cell does not keep the previous
        // brand's logo.
        holder.img_content.setImageWithURL(mContext, datas.get(position).brand_logo);
        return convertView;
    }

    class ViewHolder {
        WebImageView img_content;
        TextView txt_name;
    }
}
