/*
 * Binds a shop photo grid and handles clicks itself. imgType picks which URL each SHOP_IMG shows:
 * 0 uses the shop picture and any other value the album picture. In edit mode (is_change) a click
 * toggles the image's select flag and redraws. Otherwise it packs the whole list into a SHOP_ALBUM
 * and opens AlbumImgDetailWitesActivity with the clicked index. In both modes the optional
 * ItemClickCallBack then receives the position.
 */
package com.quabetix.lightpulse.adapter.recyclerView;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.activity.shop.AlbumImgDetailWitesActivity;
import com.quabetix.lightpulse.protocol.SHOP_ALBUM;
import com.quabetix.lightpulse.protocol.SHOP_IMG;

import java.util.ArrayList;
import java.util.List;

public class ShopPhotoAdapter extends RecyclerView.Adapter<ShopPhotoAdapter.ViewHolder> implements OnClickListener{
    private ArrayList<SHOP_IMG> list;
    private ItemClickCallBack clickCallBack;
    private boolean is_change;
    /**
     * 0 means shop_pic_url and detail type 1. Any other value means album_pic_url and detail type
     * 2.
     */
    private int imgType = 0;
    public ShopPhotoAdapter(ArrayList<SHOP_IMG> lst){
        this.list = lst;
    }
    public void setClickCallBack(ItemClickCallBack callBack){
        this.clickCallBack = callBack;
    }

    /**
     * Appends to the held list in place. It clears the list first when isclearad is true, skips a
     * null lst and then redraws everything.
     */
    public void addDatas(List<SHOP_IMG>lst,Boolean isclearad){
        if(isclearad){
            list.clear();
        }
        if (lst != null) {
            list.addAll(lst);
        }
        notifyDataSetChanged();
    }

    public void setIs_change(boolean is_change) {
        this.is_change = is_change;
    }

    /**
     * Takes effect only at the next bind or redraw.
     */
    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_griditem_album_img,null);
        ViewHolder viewHolder = new ViewHolder(v);
        v.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        SHOP_IMG img = list.get(position);
        if(imgType==0){
            holder.img_goods.setImageWithURL(holder.img_goods.getContext(), img.shop_pic_url);
        }else {
            holder.img_goods.setImageWithURL(holder.img_goods.getContext(), img.album_pic_url);
        }
        if(is_change){
            holder.img_select.setVisibility(View.VISIBLE);
        }else{
            holder.img_select.setVisibility(View.GONE);
        }
        // The selected state is set even while the marker is hidden, so the marker is already
        // correct when edit mode is turned on.
        holder.img_select.setSelected(img.select);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        SHOP_IMG img = list.get(pos);
        if(is_change){
            // The selection lives in the SHOP_IMG itself, so it survives view recycling.
            // notifyDataSetChanged redraws every item, not just this one.
            img.select = !img.select;
            notifyDataSetChanged();
        }else{
            SHOP_ALBUM album = new SHOP_ALBUM();
            // The album gets every image, not only the clicked one, and the clicked index travels
            // alongside it as "position".
            album.img_list.addAll(list);

            Intent intent = new Intent(v.getContext(), AlbumImgDetailWitesActivity.class);
            intent.putExtra("edit",false);
            intent.putExtra("position",pos);
            // The extra is 1 only for imgType 0. For example, imgType 3 sends type 2.
            if(imgType == 0){
                intent.putExtra("type", 1);
            }else{
                intent.putExtra("type",2);
            }
            intent.putExtra("shop_album",album);
            v.getContext().startActivity(intent);
        }
        // The callback runs after the toggle or the launch, whichever mode was active.
        if(clickCallBack!=null){
            clickCallBack.onItemClick(pos);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public WebImageView img_goods;
        public ImageView img_select;
        public ViewHolder(View itemView) {
            super(itemView);
            img_goods = (WebImageView) itemView.findViewById(R.id.img_goods);
            img_goods.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
            img_select = (ImageView) itemView.findViewById(R.id.img_select);
        }
    }


    public interface ItemClickCallBack{
        public void onItemClick(int pos);
    }
}
