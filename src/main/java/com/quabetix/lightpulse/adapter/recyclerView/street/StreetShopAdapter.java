/*
 * Binds StreetShop records into cards: a picture, three grade badges with counts, and up to six
 * shop name/description slots, or a tips panel when there is nothing to list. On each bind the
 * root view of the card is tagged with its position, and onClick forwards that position to an
 * ItemClickCallBack if one is set. setData swaps the backing list without notifying the
 * RecyclerView, so callers must trigger the refresh themselves. Each bind ends by scaling the
 * card's ScaleLayout to the value StreetShop.getScale returns.
 */
package com.quabetix.lightpulse.adapter.recyclerView.street;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.StreetShop;
import com.quabetix.lightpulse.protocol.StreetShopItem;
import com.quabetix.lightpulse.widget.ScaleLayout;

import java.util.ArrayList;
import java.util.List;

public class StreetShopAdapter extends RecyclerView.Adapter<StreetShopAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Tip for cards whose type is not 0 that show the tips panel; the text reads "no shop".
     */
    private static final String TIPS_NOME = "无店铺";
    /**
     * Tip for type 0 cards with a null or empty shop list; it reads "this shop has not provided
     * data to the platform", split over two lines.
     */
    private static final String TIPS_NODATA = "该店铺未向\n平台提供数据";
    private List<StreetShop> list;
    private ItemClickCallBack clickCallBack;

    public StreetShopAdapter(List<StreetShop> list) {
        this.list = list;
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Replaces only the list reference; call notifyDataSetChanged or similar afterwards, or the
     * rows will not update.
     */
    public void setData(List<StreetShop> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so this call does not apply the root's XML layout params from
        // a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_listitem_street_shop, null);
        ViewHolder viewHolder = new ViewHolder(view);
        // One listener per card, set at creation; the position tag is refreshed on every bind.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        StreetShop shop = list.get(position);
        holder.img_pic.setImageWithURL(holder.sl_content.getContext(), shop.pic);
        // A badge and its count appear only for a positive count; zero or less hides both with
        // GONE, which also frees their space. Both branches set visibility because a recycled
        // holder may come from a card whose counts differed.
        if (shop.getGradeDiamondCount() > 0) {
            holder.img_grade_diamond.setVisibility(View.VISIBLE);
            holder.txt_grade_diamond_count.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the count into text. Passing the int straight to setText
            // would treat it as a string resource id.
            holder.txt_grade_diamond_count.setText("" + shop.getGradeDiamondCount());
        } else {
            holder.img_grade_diamond.setVisibility(View.GONE);
            holder.txt_grade_diamond_count.setVisibility(View.GONE);
        }
        if (shop.getGradeGoldCount() > 0) {
            holder.img_grade_gold.setVisibility(View.VISIBLE);
            holder.txt_grade_gold_count.setVisibility(View.VISIBLE);
            holder.txt_grade_gold_count.setText("" + shop.getGradeGoldCount());
        } else {
            holder.img_grade_gold.setVisibility(View.GONE);
            holder.txt_grade_gold_count.setVisibility(View.GONE);
        }
        if (shop.getGradeNormalCount() > 0) {
            holder.img_grade_normal.setVisibility(View.VISIBLE);
            holder.txt_grade_normal_count.setVisibility(View.VISIBLE);
            holder.txt_grade_normal_count.setText("" + shop.getGradeNormalCount());
        } else {
            holder.img_grade_normal.setVisibility(View.GONE);
            holder.txt_grade_normal_count.setVisibility(View.GONE);
        }

        // Type 1 always gets the tips panel, even when it has shop items; any other type lands
        // here only with a null or empty item list. Example: type 0 with an empty list shows
        // TIPS_NODATA, while type 1 or type 2 with an empty list shows TIPS_NOME.
        if (shop.type == 1 || shop.shopItemList == null || shop.shopItemList.size() == 0) {
            // INVISIBLE keeps the shop list's layout space while the tips panel is shown.
            holder.ll_shop_list.setVisibility(View.INVISIBLE);
            holder.ll_no_shop.setVisibility(View.VISIBLE);
            holder.txt_enter.setVisibility(View.GONE);
            if (shop.type == 0) {
                holder.txt_tips.setText(TIPS_NODATA);
            } else {
                holder.txt_tips.setText(TIPS_NOME);
            }


        } else {
            holder.txt_enter.setVisibility(View.VISIBLE);
            holder.ll_shop_list.setVisibility(View.VISIBLE);
            holder.ll_no_shop.setVisibility(View.INVISIBLE);
            ShopViews shopViews;
            // Fills the slots in order and stops at six, because the holder has exactly six
            // ShopViews; items from the seventh onward are not shown.
            for (int i = 0; i < shop.shopItemList.size(); i++) {
                if (i >= 6) {
                    break;
                }
                shopViews = holder.shopViews.get(i);
                StreetShopItem shopItem = shop.shopItemList.get(i);
                // Reset to VISIBLE because a recycled holder may have had this slot hidden by the
                // loop below.
                shopViews.txt_name.setVisibility(View.VISIBLE);
                shopViews.txt_desc.setVisibility(View.VISIBLE);
                shopViews.v_line.setVisibility(View.VISIBLE);
                shopViews.txt_name.setText(shopItem.shortname);
                shopViews.txt_desc.setText(shopItem.title);
            }
            // Hides the leftover slots: with 4 items, slots 4 and 5 become INVISIBLE, which keeps
            // their space so the shown slots stay in place.
            if (shop.shopItemList.size() < 6) {
                for (int i = shop.shopItemList.size(); i < 6; i++) {
                    shopViews = holder.shopViews.get(i);
                    shopViews.txt_name.setVisibility(View.INVISIBLE);
                    shopViews.txt_desc.setVisibility(View.INVISIBLE);
                    shopViews.v_line.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Applied on every bind in both branches, so a recycled card never keeps the previous
        // shop's scale.
        holder.sl_content.setScale(shop.getScale());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void onClick(View v) {
        if (clickCallBack != null) {
            // Tag is the position set in onBindViewHolder at bind time.
            int position = (int) v.getTag();
            clickCallBack.onItemClick(position);
        }
    }

    /**
     * Groups the three views of one shop slot so that onBindViewHolder can address slots 0 to 5 by
     * index.
     */
    static class ShopViews {
        TextView txt_name;
        TextView txt_desc;
        View v_line;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        WebImageView img_pic;
        ScaleLayout sl_content;
        ImageView img_grade_diamond;
        TextView txt_grade_diamond_count;
        ImageView img_grade_normal;
        TextView txt_grade_normal_count;
        ImageView img_grade_gold;
        TextView txt_grade_gold_count;
        /**
         * Filled by the constructor in slot order 1 to 6, so index i pairs with
         * shop.shopItemList.get(i).
         */
        List<ShopViews> shopViews = new ArrayList<ShopViews>();
        View ll_no_shop;
        TextView txt_tips;
        View ll_shop_list;
        TextView txt_enter;

        public ViewHolder(View view) {
            super(view);
            img_pic = (WebImageView) view.findViewById(R.id.img_pic);
            img_pic.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
            img_grade_diamond = (ImageView) view.findViewById(R.id.img_grade_diamond);
            txt_grade_diamond_count = (TextView) view.findViewById(R.id.txt_grade_diamond_count);
            img_grade_normal = (ImageView) view.findViewById(R.id.img_grade_normal);
            txt_grade_normal_count = (TextView) view.findViewById(R.id.txt_grade_normal_count);
            img_grade_gold = (ImageView) view.findViewById(R.id.img_grade_gold);
            txt_grade_gold_count = (TextView) view.findViewById(R.id.txt_grade_gold_count);

            ShopViews shopViews = new ShopViews();
            shopViews.txt_name = (TextView) view.findViewById(R.id.txt_shop_name1);
            shopViews.txt_desc = (TextView) view.findViewById(R.id.txt_shop_desc1);
            shopViews.v_line = view.findViewById(R.id.ly_shop1_line);
            this.shopViews.add(shopViews);

            shopViews = new ShopViews();
            shopViews.txt_name = (TextView) view.findViewById(R.id.txt_shop_name2);
            shopViews.txt_desc = (TextView) view.findViewById(R.id.txt_shop_desc2);
            shopViews.v_line = view.findViewById(R.id.ly_shop2_line);
            this.shopViews.add(shopViews);

            shopViews = new ShopViews();
            shopViews.txt_name = (TextView) view.findViewById(R.id.txt_shop_name3);
            shopViews.txt_desc = (TextView) view.findViewById(R.id.txt_shop_desc3);
            shopViews.v_line = view.findViewById(R.id.ly_shop3_line);
            this.shopViews.add(shopViews);

            shopViews = new ShopViews();
            shopViews.txt_name = (TextView) view.findViewById(R.id.txt_shop_name4);
            shopViews.txt_desc = (TextView) view.findViewById(R.id.txt_shop_desc4);
            shopViews.v_line = view.findViewById(R.id.ly_shop4_line);
            this.shopViews.add(shopViews);

            shopViews = new ShopViews();
            shopViews.txt_name = (TextView) view.findViewById(R.id.txt_shop_name5);
            shopViews.txt_desc = (TextView) view.findViewById(R.id.txt_shop_desc5);
            shopViews.v_line = view.findViewById(R.id.ly_shop5_line);
            this.shopViews.add(shopViews);

            shopViews = new ShopViews();
            shopViews.txt_name = (TextView) view.findViewById(R.id.txt_shop_name6);
            shopViews.txt_desc = (TextView) view.findViewById(R.id.txt_shop_desc6);
            // The sixth slot gets a new View that is never added to the layout. Setting its
            // visibility during binding has no visible effect but needs no null check.
            shopViews.v_line = new View(img_pic.getContext());
            this.shopViews.add(shopViews);


            ll_no_shop = view.findViewById(R.id.ll_no_shop);
            txt_tips = (TextView) view.findViewById(R.id.txt_tips);
            ll_shop_list = view.findViewById(R.id.ll_shop_list);
            sl_content = (ScaleLayout) view.findViewById(R.id.sl_content);
            txt_enter = (TextView) view.findViewById(R.id.txt_enter);
        }
    }

    /**
     * Receives the position tag of the clicked card.
     */
    public interface ItemClickCallBack {
        void onItemClick(int position);
    }
}
