/*
 * Binds a grid of home categories, each showing its name and logo. Positions are stored as
 * item-view tags at bind time and passed to an optional ItemClickCallBack when an item is clicked.
 */
package com.quabetix.lightpulse.adapter.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.HOME_CLASSIFY;

import java.util.ArrayList;

public class ClassifyGridAdapter extends RecyclerView.Adapter<ClassifyGridAdapter.ViewHolder> implements OnClickListener{
    private ArrayList<HOME_CLASSIFY> list;
    private ItemClickCallBack clickCallBack;
    public ClassifyGridAdapter(ArrayList<HOME_CLASSIFY>lst){
        this.list = lst;
    }

    public void setClickCallBack(ItemClickCallBack callBack){
        this.clickCallBack = callBack;
    }
    /**
     * Only the list reference is replaced and no notify call is made, so the grid keeps its old
     * rows until the caller notifies the adapter.
     */
    public void setData(ArrayList<HOME_CLASSIFY>lst){
        this.list = lst;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the root layout params from the XML are not
        // applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_griditem_classify,null);
        ViewHolder viewHolder = new ViewHolder(v);
        v.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is refreshed on every bind because recycled holders move between positions.
        holder.itemView.setTag(position);
        HOME_CLASSIFY classify = list.get(position);
        holder.txt_name.setText(classify.category_name);
        holder.img_content.setImageWithURL(holder.img_content.getContext(),classify.category_logo);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if(clickCallBack!=null){
            int pos = (int) v.getTag();
            clickCallBack.onItemClick(pos);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txt_name;
        public WebImageView img_content;
        public ViewHolder(View itemView) {
            super(itemView);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            img_content = (WebImageView) itemView.findViewById(R.id.img_content);
            // The album placeholder options are shown while each category logo loads.
            img_content.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
        }
    }


    /**
     * NameAdapter also uses this callback type for its clicks.
     */
    public interface ItemClickCallBack{
        public void onItemClick(int pos);
    }
}
