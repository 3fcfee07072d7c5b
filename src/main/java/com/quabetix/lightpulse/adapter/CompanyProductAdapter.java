/*
 * Binds SHOP_ALBUM items into grid cells with cover, name and photo count, and shows a lock on any
 * album whose power is not PERMISSION_PUBLIC. A position at or past the end of the list is drawn
 * as a new-album cell. A count that is one larger than the list therefore ends the grid with that
 * cell, and getItem returns null for it.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.SHOP_ALBUM;

import java.util.ArrayList;

/**
 * 产品图库（店铺相册）网格：封面、相册名、张数，非公开相册显示锁
 */
public class CompanyProductAdapter extends MyBaseAdapter<SHOP_ALBUM> {
    /**
     * Protected so that subclasses can inflate another layout, which must still contain the same
     * view ids.
     */
    protected int layout = R.layout.lp_griditem_album;

    public CompanyProductAdapter(Context context, ArrayList<SHOP_ALBUM> l) {
        super(context);
        datas = l;
    }

    @Override
    public SHOP_ALBUM getItem(int i) {
        // Returns null for the trailing new-album position, so click handlers can tell it apart
        // from a real album.
        return i < datas.size() ? datas.get(i) : null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(layout, parent, false);
            holder.img_cover = (WebImageView) view.findViewById(R.id.img_cover);
            holder.img_cover.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_num = (TextView) view.findViewById(R.id.txt_num);
            holder.img_lock = (ImageView) view.findViewById(R.id.img_lock);
            holder.img_lock.setImageResource(R.mipmap.lp_img_profile_item_lock);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (position < datas.size()) {
            SHOP_ALBUM album = datas.get(position);
            holder.img_cover.setImageWithURL(mContext, album.pic);
            holder.txt_name.setText(album.shop_album_name);
            holder.txt_num.setText(album.shop_album_num + "张");
            holder.img_lock.setVisibility(album.shop_album_power != SHOP_ALBUM.PERMISSION_PUBLIC ? View.VISIBLE : View.GONE);
        } else {// 新建相册
            // Every view is reset here, because a recycled cell may have shown an album with a
            // lock and a count.
            holder.img_cover.setImageResource(R.mipmap.lp_img_upload);
            holder.txt_name.setText("新建相册");
            holder.txt_num.setText("");
            holder.img_lock.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        WebImageView img_cover;
        TextView txt_name, txt_num;
        ImageView img_lock;
    }
}
