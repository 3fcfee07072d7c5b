/*
 * Shows each StreetShop as a scalable card with a picture, counts of diamond, gold and normal
 * grade shops, and up to six shop entries from its shopItemList, or a no-shop panel when that list
 * is empty. getView builds a ContentViewHolder once per inflated card, holding six ShopViews slots
 * in layout order. On every bind it sets each view's visibility and text from the current
 * StreetShop. setData replaces the list and triggers a redraw, and the card's ScaleLayout root
 * gets a scale derived from the shop's own scale.
 */
package com.quabetix.lightpulse.adapter.street;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class StreetShopListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<StreetShop> list;

    public StreetShopListAdapter(Context context, List<StreetShop> list) {
        this.context = context;
        this.list = list;

    }

    /**
     * A null list becomes an empty one so that getCount returns 0 instead of failing, and
     * notifyDataSetChanged prompts the list to rebind.
     */
    public void setData(List<StreetShop> newList) {
        list = (newList == null) ? new ArrayList<StreetShop>() : newList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public StreetShop getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder holder = null;
        if (convertView == null) {
            holder = new ContentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lp_listitem_street_shop, null);

            holder.img_pic = (WebImageView) convertView.findViewById(R.id.img_pic);
            holder.img_pic.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));

            holder.img_grade_diamond = (ImageView) convertView.findViewById(R.id.img_grade_diamond);
            holder.txt_grade_diamond_count = (TextView) convertView.findViewById(R.id.txt_grade_diamond_count);
            holder.img_grade_normal = (ImageView) convertView.findViewById(R.id.img_grade_normal);
            holder.txt_grade_normal_count = (TextView) convertView.findViewById(R.id.txt_grade_normal_count);
            holder.img_grade_gold = (ImageView) convertView.findViewById(R.id.img_grade_gold);
            holder.txt_grade_gold_count = (TextView) convertView.findViewById(R.id.txt_grade_gold_count);

            // The six slots are added in order, so index i of shopViews maps to the layout's name,
            // desc and line views numbered i + 1. The bind loops below depend on that order and on
            // there being exactly six entries.
            ShopViews shopView1 = new ShopViews();
            shopView1.txt_name = (TextView) convertView.findViewById(R.id.txt_shop_name1);
            shopView1.txt_desc = (TextView) convertView.findViewById(R.id.txt_shop_desc1);
            shopView1.v_line = convertView.findViewById(R.id.ly_shop1_line);
            holder.shopViews.add(shopView1);

            ShopViews shopView2 = new ShopViews();
            shopView2.txt_name = (TextView) convertView.findViewById(R.id.txt_shop_name2);
            shopView2.txt_desc = (TextView) convertView.findViewById(R.id.txt_shop_desc2);
            shopView2.v_line = convertView.findViewById(R.id.ly_shop2_line);
            holder.shopViews.add(shopView2);

            ShopViews shopView3 = new ShopViews();
            shopView3.txt_name = (TextView) convertView.findViewById(R.id.txt_shop_name3);
            shopView3.txt_desc = (TextView) convertView.findViewById(R.id.txt_shop_desc3);
            shopView3.v_line = convertView.findViewById(R.id.ly_shop3_line);
            holder.shopViews.add(shopView3);

            ShopViews shopView4 = new ShopViews();
            shopView4.txt_name = (TextView) convertView.findViewById(R.id.txt_shop_name4);
            shopView4.txt_desc = (TextView) convertView.findViewById(R.id.txt_shop_desc4);
            shopView4.v_line = convertView.findViewById(R.id.ly_shop4_line);
            holder.shopViews.add(shopView4);

            ShopViews shopView5 = new ShopViews();
            shopView5.txt_name = (TextView) convertView.findViewById(R.id.txt_shop_name5);
            shopView5.txt_desc = (TextView) convertView.findViewById(R.id.txt_shop_desc5);
            shopView5.v_line = convertView.findViewById(R.id.ly_shop5_line);
            holder.shopViews.add(shopView5);

            ShopViews shopView6 = new ShopViews();
            shopView6.txt_name = (TextView) convertView.findViewById(R.id.txt_shop_name6);
            shopView6.txt_desc = (TextView) convertView.findViewById(R.id.txt_shop_desc6);
            // The last entry has no separator line in the layout
            shopView6.v_line = new View(context);
            holder.shopViews.add(shopView6);

            holder.ll_no_shop = convertView.findViewById(R.id.ll_no_shop);
            holder.ll_shop_list = convertView.findViewById(R.id.ll_shop_list);

            // The row layout's root view must be a ScaleLayout, because the inflated view itself
            // is cast here.
            holder.sl_content = (ScaleLayout) convertView;

            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }
        StreetShop streetShop = getItem(position);
        holder.img_pic.setImageWithURL(context, streetShop.pic);

        // Each grade badge and count are shown only when the count is above zero. The expression
        // "" + count turns the int into text, because TextView.setText(int) would treat the number
        // as a string resource id.
        if (streetShop.getGradeDiamondCount() > 0) {
            holder.img_grade_diamond.setVisibility(View.VISIBLE);
            holder.txt_grade_diamond_count.setVisibility(View.VISIBLE);
            holder.txt_grade_diamond_count.setText("" + streetShop.getGradeDiamondCount());
        } else {
            holder.img_grade_diamond.setVisibility(View.GONE);
            holder.txt_grade_diamond_count.setVisibility(View.GONE);
        }

        if (streetShop.getGradeGoldCount() > 0) {
            holder.img_grade_gold.setVisibility(View.VISIBLE);
            holder.txt_grade_gold_count.setVisibility(View.VISIBLE);
            holder.txt_grade_gold_count.setText("" + streetShop.getGradeGoldCount());
        } else {
            holder.img_grade_gold.setVisibility(View.GONE);
            holder.txt_grade_gold_count.setVisibility(View.GONE);
        }

        if (streetShop.getGradeNormalCount() > 0) {
            holder.img_grade_normal.setVisibility(View.VISIBLE);
            holder.txt_grade_normal_count.setVisibility(View.VISIBLE);
            holder.txt_grade_normal_count.setText("" + streetShop.getGradeNormalCount());
        } else {
            holder.img_grade_normal.setVisibility(View.GONE);
            holder.txt_grade_normal_count.setVisibility(View.GONE);
        }

        // A null or empty shopItemList shows the no-shop panel instead; the entry slots are left
        // as they were because their container is hidden.
        if (streetShop.shopItemList == null || streetShop.shopItemList.size() == 0) {
            holder.ll_shop_list.setVisibility(View.GONE);
            holder.ll_no_shop.setVisibility(View.VISIBLE);
        } else {
            holder.ll_shop_list.setVisibility(View.VISIBLE);
            holder.ll_no_shop.setVisibility(View.GONE);

            // Fills slots up to the smaller of the item count and six, and makes each filled slot
            // visible in case a recycled card had hidden it. For example, 8 items fill slots 0 to
            // 5, and items 6 and 7 are not shown.
            for (int i = 0; i < streetShop.shopItemList.size() && i < 6; i++) {
                ShopViews shopViews = holder.shopViews.get(i);
                StreetShopItem shopItem = streetShop.shopItemList.get(i);
                shopViews.txt_name.setVisibility(View.VISIBLE);
                shopViews.txt_desc.setVisibility(View.VISIBLE);
                shopViews.v_line.setVisibility(View.VISIBLE);

                shopViews.txt_name.setText(shopItem.shortname);
                shopViews.txt_desc.setText(shopItem.title);
            }

            // Hides the unused trailing slots and their lines; for example, 4 items hide slots 4
            // and 5. The sixth slot's detached line view lets this run without a null check.
            if (streetShop.shopItemList.size() < 6) {
                for (int i = streetShop.shopItemList.size(); i < 6; i++) {
                    ShopViews shopViews = holder.shopViews.get(i);
                    shopViews.txt_name.setVisibility(View.GONE);
                    shopViews.txt_desc.setVisibility(View.GONE);
                    shopViews.v_line.setVisibility(View.GONE);
                }
            }
        }

        // The shop's scale is multiplied by 1.665 before it reaches the layout; for example, a
        // getScale() of 0.6 gives 0.999.
        holder.sl_content.setScale(streetShop.getScale() * 1.665F);
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the view references for one card, created once at inflation and kept in the card's tag
     * so that rebinding skips findViewById.
     */
    class ContentViewHolder {
        ScaleLayout sl_content;

        WebImageView img_pic;
        ImageView img_grade_diamond;
        TextView txt_grade_diamond_count;
        ImageView img_grade_normal;
        TextView txt_grade_normal_count;
        ImageView img_grade_gold;
        TextView txt_grade_gold_count;

        /**
         * Always holds six ShopViews once getView has built the holder, indexed 0 to 5.
         */
        List<ShopViews> shopViews = new ArrayList<>();

        View ll_no_shop;
        View ll_shop_list;
    }

    /**
     * One shop entry slot: its name text, its description text and the separator line below it,
     * which the bind loops show or hide together.
     */
    class ShopViews {
        TextView txt_name;
        TextView txt_desc;
        View v_line;
    }

}
