/*
 * Binds a grid of shop album images. Each bound item view carries its position as a plain tag, and
 * the adapter, acting as the one click listener, reads that tag to report the clicked index to an
 * optional ItemClickCallBack. The is_change flag shows or hides the selection marker, whose
 * selected state mirrors each image's select field.
 */
package com.quabetix.lightpulse.adapter.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.SHOP_IMG;

import java.util.ArrayList;
import java.util.List;

public class AlbumImgAdapter extends RecyclerView.Adapter<AlbumImgAdapter.ViewHolder> implements OnClickListener{
    private ArrayList<SHOP_IMG> list;
    private ItemClickCallBack clickCallBack;
    private boolean is_change;
    /**
     * The list is held, not copied, and addDatas changes it in place, so the caller's list changes
     * too.
     */
    public AlbumImgAdapter(ArrayList<SHOP_IMG> lst){
        this.list = lst;
    }
    public void setClickCallBack(ItemClickCallBack callBack){
        this.clickCallBack = callBack;
    }

    /**
     * With isclearad true the old items are dropped before appending. A null lst then only clears
     * the list or leaves it as it is, and the whole grid is redrawn either way. A null Boolean
     * would throw on unboxing.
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

    /**
     * Takes effect only at the next bind, because no redraw is requested here.
     */
    public void setIs_change(boolean is_change) {
        this.is_change = is_change;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the root layout params from the XML are not
        // applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_griditem_album_img,null);
        ViewHolder viewHolder = new ViewHolder(v);
        v.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is rewritten at every bind because holders are reused for other positions.
        holder.itemView.setTag(position);
        SHOP_IMG img = list.get(position);
        holder.img_goods.setImageWithURL(holder.img_goods.getContext(),img.album_pic_url);
        holder.img_select.setSelected(img.select);
        if(is_change){
            holder.img_select.setVisibility(View.VISIBLE);
        }else{
            holder.img_select.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if(clickCallBack!=null){
            // Unboxes the Integer tag set in onBindViewHolder.
            int pos = (int) v.getTag();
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
