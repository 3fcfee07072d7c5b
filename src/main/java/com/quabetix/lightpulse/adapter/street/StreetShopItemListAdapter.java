/*
 * Shows StreetShopItem records as list rows with a shop logo, a name, a membership grade label and
 * icon, an optional picture and an enter button. setData swaps the backing list and triggers a
 * redraw. getView recycles rows through a ContentViewHolder kept in each row's tag and records the
 * row position on the enter button. The adapter is that button's click listener, and onClick turns
 * the stored position back into an item to open its shop page.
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
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.db.StringUtils;
import com.quabetix.lightpulse.protocol.StreetShopItem;
import com.quabetix.lightpulse.protocol.USER;

import java.util.ArrayList;
import java.util.List;

public class StreetShopItemListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<StreetShopItem> list;


    public StreetShopItemListAdapter(Context context, List<StreetShopItem> list) {
        this.context = context;
        this.list = list;

    }

    /**
     * A null list is replaced with an empty one so that getCount and getItem keep working, and
     * notifyDataSetChanged makes the list rebind every visible row.
     */
    public void setData(List<StreetShopItem> newList) {
        list = (newList == null) ? new ArrayList<StreetShopItem>() : newList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public StreetShopItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder holder = null;
        // The view lookups, default image options and button listener are set once per inflated
        // row, and recycled rows reuse them.
        if (convertView == null) {
            holder = new ContentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lp_listitem_stree_shop_item, null);

            holder.img_icon = (WebImageView) convertView.findViewById(R.id.img_icon);
            holder.img_icon.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_class = (TextView) convertView.findViewById(R.id.txt_class);
            holder.img_class = (ImageView) convertView.findViewById(R.id.img_class);
            holder.btn_enter = convertView.findViewById(R.id.btn_enter);
            holder.btn_enter.setOnClickListener(this);

            holder.img_pic = (WebImageView) convertView.findViewById(R.id.img_pic);
            holder.img_pic.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
            holder.txt_pic_tip = (TextView) convertView.findViewById(R.id.txt_pic_tip);

            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }
        StreetShopItem item = getItem(position);
        holder.img_icon.setImageWithURL(context, item.shopLogo);
        holder.txt_name.setText(item.shopName);

        // The picture appears only when pic is non-empty and shopGrade differs from
        // USER.normal_member; otherwise the tip text takes its place. Both views get an explicit
        // visibility on every bind because a recycled row may carry the opposite state.
        if (StringUtils.isNullOrEmpty(item.pic) || item.shopGrade == USER.normal_member) {
            holder.img_pic.setVisibility(View.GONE);
            holder.txt_pic_tip.setVisibility(View.VISIBLE);
        } else {
            holder.img_pic.setVisibility(View.VISIBLE);
            holder.txt_pic_tip.setVisibility(View.GONE);
            holder.img_pic.setImageWithURL(context, item.pic);
        }

        // Any grade that is neither USER.shop_grade_diamond nor USER.shop_grade_gold, including an
        // unknown value, falls through to the normal label and icon.
        if (item.shopGrade == USER.shop_grade_diamond) {
            holder.txt_class.setText("钻石会员");
            holder.img_class.setImageResource(R.drawable.icon_grade_diamond);
        } else if (item.shopGrade == USER.shop_grade_gold) {
            holder.txt_class.setText("黄金会员");
            holder.img_class.setImageResource(R.drawable.icon_grade_gold);
        } else {
            holder.txt_class.setText("普通会员");
            holder.img_class.setImageResource(R.drawable.icon_grade_normal);
        }

        // The button's plain tag holds the position and is separate from the holder tag on the row
        // view; for example, the enter button in row 4 is tagged 4.
        holder.btn_enter.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The item's userId, not the position, is used as the shop identifier, and the fixed
        // string "RealStreet" is passed with it to LinkUtils.toShopPage.
        int pos = (Integer) v.getTag();
        StreetShopItem item = getItem(pos);
        LinkUtils.toShopPage(context, item.userId, "RealStreet");
    }

    class ContentViewHolder {
        public WebImageView img_icon;
        public WebImageView img_pic;
        public TextView txt_pic_tip;
        public TextView txt_name;
        public ImageView img_class;
        public TextView txt_class;
        View btn_enter;
    }

}
