package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.HOME_BRAND;

import java.util.ArrayList;

/**
 * 同一字母下的品牌网格：品牌图标 + 名称（点击由 ClassifyListChildAdapter 处理）
 */
public class ClassifyBrandChildAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<HOME_BRAND> list;
    private Context context;

    public ClassifyBrandChildAdapter(Context context, ArrayList<HOME_BRAND> l) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = l;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lp_griditem_classify, null);
            holder.img_content = (WebImageView) convertView.findViewById(R.id.img_content);
            holder.img_content.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_name.setText(list.get(position).brand_name);
        holder.img_content.setImageWithURL(context, list.get(position).brand_logo);
        return convertView;
    }

    class ViewHolder {
        WebImageView img_content;
        TextView txt_name;
    }
}
