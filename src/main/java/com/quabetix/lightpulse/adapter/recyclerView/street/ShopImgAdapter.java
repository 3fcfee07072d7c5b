/*
 * Shows the logos of a list of ShopItem records as grid images and reports clicks by position.
 * onCreateViewHolder registers the adapter as the click listener on each inflated root view.
 * onBindViewHolder tags that root with its position, and onClick passes the tag to the
 * ItemClickCallBack. With no callback set, clicks have no effect.
 */
package com.quabetix.lightpulse.adapter.recyclerView.street;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.ShopItem;

import java.util.ArrayList;

public class ShopImgAdapter extends RecyclerView.Adapter<ShopImgAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<ShopItem> list;
    private ItemClickCallBack clickCallBack;
    private boolean is_store;

    public ShopImgAdapter(ArrayList<ShopItem> list) {
        this.list = list;
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setIs_store(boolean is_store) {
        this.is_store = is_store;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so this call does not apply the root's XML layout params from
        // a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_griditem_classify_child, null);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener is set once per holder at creation. The position comes from the tag
        // refreshed on each bind, so a recycled view reports its current position.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        ShopItem shopItem = list.get(position);
        holder.img_content.setImageWithURL(holder.img_content.getContext(), shopItem.shopLogo);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void onClick(View v) {
        if (clickCallBack != null) {
            int position = (int) v.getTag();
            clickCallBack.onItemClick(position);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public WebImageView img_content;

        public ViewHolder(View view) {
            super(view);
            img_content = (WebImageView) view.findViewById(R.id.img_content);
            img_content.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
        }
    }

    public interface ItemClickCallBack {
        void onItemClick(int position);
    }
}
