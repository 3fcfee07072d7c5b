/*
 * Lists ProductCate entries as rows of name text plus a lock icon, and highlights the row whose
 * position equals a stored selection index. A row tap reports the position that onBindViewHolder
 * stored as the view's tag to the callback from setClickCallBack. setSelectIndex only stores the
 * index, so the highlight changes once rows are rebound, for example through setData, which swaps
 * the list and refreshes every row.
 */
package com.quabetix.lightpulse.adapter.recyclerView.product;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.ProductCate;

import java.util.List;

public class ProductCateAdapter extends RecyclerView.Adapter<ProductCateAdapter.ViewHolder> implements View.OnClickListener {

    private List<ProductCate> list;
    private ItemClickCallBack clickCallBack;

    /**
     * -1 matches no position, so no row is selected until setSelectIndex is called.
     */
    private int selectIndex = -1;

    public ProductCateAdapter(List<ProductCate> list) {
        this.list = list;

    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_listitem_cate_selete, null);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        ProductCate cate = list.get(position);
        holder.txt_title.setText(cate.name);
        holder.txt_title.setSelected(position == selectIndex);
        // A watchtype of 1 shows the lock icon; every other value hides it and frees its space.
        holder.img_lock.setVisibility(cate.watchtype==1?View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_title;

        public ImageView img_lock;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            img_lock = (ImageView) itemView.findViewById(R.id.img_lock);
        }

    }

    @Override
    public void onClick(View v) {
        // Without a callback the tap is ignored and the tag is never read.
        if (clickCallBack != null) {
            int position = (int) v.getTag();
            clickCallBack.onItemClick(position);

        }
    }

    public interface ItemClickCallBack {
        void onItemClick(int position);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setData(List<ProductCate> list){
        this.list=list;
        notifyDataSetChanged();
    }

}
