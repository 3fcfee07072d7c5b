/*
 * Grid adapter for SHOP_IMG album pictures that shows each image with a placeholder and a
 * selection marker visible only in change mode. It reads the caller's list directly, so getCount
 * and getItem always reflect that list's current contents. setIs_change does not refresh the grid,
 * so the caller has to trigger a redraw before the marker visibility changes.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.SHOP_IMG;

import java.util.ArrayList;

public class UserPicAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SHOP_IMG> list;
    private boolean is_change;

    /**
     * Keeps a reference to the caller's list rather than a copy; later edits to that list show
     * after the grid is refreshed.
     */
    public UserPicAdapter(Context context, ArrayList<SHOP_IMG> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setIs_change(boolean is_change) {
        this.is_change = is_change;
    }
    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflating against the grid with attach set to false applies the grid's layout params
            // without adding the view twice.
            view = this.inflater.inflate(R.layout.lp_griditem_album_img, viewGroup, false);
            holder.img_goods = (WebImageView) view.findViewById(R.id.img_goods);
            // Placeholder options are set only when the row is created, because recycled rows keep
            // them.
            holder.img_goods.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
            holder.img_select = (ImageView)view.findViewById(R.id.img_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SHOP_IMG model = this.list.get(i);
        holder.img_goods.setImageWithURL(context, model.album_pic_url);
        // The marker's selected state comes from the model on every bind, so recycled cells never
        // show a stale selection.
        holder.img_select.setSelected(model.select);
        // Visibility is set in both branches so that a recycled cell never keeps the previous
        // mode.
        if(is_change){
            holder.img_select.setVisibility(View.VISIBLE);
        }else{
            holder.img_select.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        WebImageView img_goods;
        ImageView img_select;
    }
}
