/*
 * Shows Product items in RecyclerView rows with a thumbnail, a name, a price label chosen from
 * pricetype and a formatted price, using either a default row layout or one given to the
 * constructor. Every bind stores the row position as a tag on both the root view and the ll_item
 * view, and makes the adapter ll_item's click listener. onClick reads the position back from the
 * tapped view. It hands that position to the callback from setClickCallBack, or, when no callback
 * is set, opens the product by its keyid through LinkUtils.
 */
package com.quabetix.lightpulse.adapter.recyclerView.product;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.PriceUtils;
import com.quabetix.lightpulse.protocol.Product;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> implements View.OnClickListener {

    private List<Product> list;
    private ItemClickCallBack clickCallBack;
    /**
     * Layout inflated for each row; any replacement layout must contain the img_pic, txt_title,
     * txt_price, txt_price_type and ll_item ids that ViewHolder looks up.
     */
    private int resLayout;

    public ProductAdapter(List<Product> list) {
        this.list = list;
        resLayout = R.layout.lp_listitem_product;
    }

    public ProductAdapter(List<Product> list, int resLayout) {
        this.list = list;
        this.resLayout = resLayout;
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the root's layout params from the
        // XML, while the attach itself is left to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(resLayout, parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.ll_item.setTag(position);
        holder.ll_item.setOnClickListener(this);
        Product product = list.get(position);
        holder.img_pic.setImageWithURL(holder.img_pic.getContext(), product.thumbnailpic);
        holder.txt_title.setText(product.name);
        // A pricetype of 1 labels the price as retail and 2 as wholesale, and both format price
        // through PriceUtils; any other value shows the unpriced label and clears the price text,
        // so a recycled row keeps no old price.
        if (product.pricetype == 1) {
            holder.txt_price_type.setText("零售价");
            holder.txt_price.setText(PriceUtils.toPriceStr(product.price.doubleValue()));
        } else if (product.pricetype == 2) {
            holder.txt_price_type.setText("批发价");
            holder.txt_price.setText(PriceUtils.toPriceStr(product.price.doubleValue()));
        }else{
            holder.txt_price_type.setText("未标价");
            holder.txt_price.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (clickCallBack != null) {

            clickCallBack.onItemClick(position);
        } else {
            Product product = list.get(position);
            LinkUtils.toProduct(v.getContext(), product.keyid);
        }

    }

    public interface ItemClickCallBack {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        public WebImageView img_pic;

        public TextView txt_title, txt_price,txt_price_type;
        public View ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
            img_pic = (WebImageView) itemView.findViewById(R.id.img_pic);
            img_pic.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_price = (TextView) itemView.findViewById(R.id.txt_price);
            txt_price_type = (TextView) itemView.findViewById(R.id.txt_price_type);
            ll_item=itemView.findViewById(R.id.ll_item);
        }

    }

}
