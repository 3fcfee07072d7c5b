/*
 * Binds a list of ShopItem records into shop rows of a RecyclerView. Each row shows the
 * publicityPic image, the shop logo, the name, the address and the category text. Each bind stores
 * the row position as a tag on the clickable ll_item view, and the adapter itself listens for its
 * clicks. onClick reads that tag back and either forwards it to an ItemClickCallBack when one is
 * set, or opens the shop page for that item with the marker string. onClick reads both the
 * callback and the marker at click time, so set them before rows can be clicked.
 */
package com.quabetix.lightpulse.adapter.recyclerView.shop;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.protocol.ShopItem;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> implements View.OnClickListener {
    private List<ShopItem> list;
    private ItemClickCallBack clickCallBack;
    /**
     * Passed to LinkUtils.toShopPage only when no callback is set; it is null until setMarker is
     * called.
     */
    private String marker;

    public ShopAdapter(List<ShopItem> list) {
        this.list = list;
    }


    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_listitem_shop2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both the row and ll_item carry the position, but only ll_item gets this adapter as its
        // listener, so onClick reads the tag from ll_item.
        holder.itemView.setTag(position);
        holder.ll_item.setTag(position);
        holder.ll_item.setOnClickListener(this);
        ShopItem item = list.get(position);
        holder.img_pic.setImageWithURL(holder.img_pic.getContext(), item.publicityPic);
        holder.img_shop_logo.setImageWithURL(holder.img_pic.getContext(), item.shopLogo);
        holder.txt_title.setText(item.shopName);
        holder.txt_address.setText(item.descaddress);
        holder.txt_business.setText(item.getAssortString());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        // A set callback fully replaces the default navigation; in that branch the list item is
        // never looked up.
        if (clickCallBack != null) {
            clickCallBack.onItemClick(pos);
        } else {
            ShopItem item = list.get(pos);
            LinkUtils.toShopPage(v.getContext(), item.userId, getMarker());
        }
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public WebImageView img_pic;
        public WebImageView img_shop_logo;
        public TextView txt_title;
        public TextView txt_address;
        public TextView txt_business;
        public View ll_item;

        public ViewHolder(View view) {
            super(view);
            img_pic = (WebImageView) view.findViewById(R.id.img_pic);
            // The picture and the logo use options built around the same default mipmap resource.
            img_pic.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
            img_shop_logo = (WebImageView) view.findViewById(R.id.img_shop_logo);
            img_shop_logo.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_address = (TextView) view.findViewById(R.id.txt_address);
            txt_business = (TextView) view.findViewById(R.id.txt_business);
            ll_item = view.findViewById(R.id.ll_item);
        }
    }

    /**
     * Receives the position that was stored in the tag at bind time.
     */
    public interface ItemClickCallBack {
        void onItemClick(int position);
    }
}
