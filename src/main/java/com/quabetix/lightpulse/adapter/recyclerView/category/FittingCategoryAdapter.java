/*
 * Binds a list of CATEGORY items into RecyclerView rows that show a logo loaded from category_logo
 * and the category_name text, and reports row taps by adapter position. Each created row view gets
 * this adapter as its click listener. onBindViewHolder stores the bound position as the view's
 * tag, and onClick reads that tag back and passes it to the callback set through setClickCallBack.
 */
package com.quabetix.lightpulse.adapter.recyclerView.category;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.CATEGORY;

import java.util.List;

public class FittingCategoryAdapter extends RecyclerView.Adapter<FittingCategoryAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference, so getItemCount and onBindViewHolder reflect later changes to this list
     * once the adapter is notified of them.
     */
    private List<CATEGORY> list;
    private ItemClickCallBack clickCallBack;

    public FittingCategoryAdapter(List<CATEGORY> list) {
        this.list = list;
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_griditem_fitting_category, null);
        ViewHolder holder = new ViewHolder(view);
        // The listener is attached only once per created view, but the position it reports comes
        // from the tag rewritten on every bind, so a recycled view reports the row it currently
        // shows.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CATEGORY category = list.get(position);
        holder.itemView.setTag(position);
        holder.img_content.setImageWithURL(holder.img_content.getContext(), category.category_logo);
        holder.txt_name.setText(category.category_name);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public WebImageView img_content;

        public TextView txt_name;

        public ViewHolder(View itemView) {
            super(itemView);
            img_content = (WebImageView) itemView.findViewById(R.id.img_content);
            img_content.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
            txt_name=(TextView)itemView.findViewById(R.id.txt_name);
        }

    }

    @Override
    public void onClick(View v) {

        Object tag = v.getTag();

        if (tag != null) {
            // Unboxes the Integer that onBindViewHolder stored as the tag.
            int position = (int) tag;
            if (clickCallBack != null) {
                clickCallBack.onItemClick(position);
            }
        }
    }

    public interface ItemClickCallBack {
        void onItemClick(int position);
    }
}
