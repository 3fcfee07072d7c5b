/*
 * Binds SHOP items into swipe-to-delete rows and forwards row taps and delete taps to a
 * selectItemListener. The row is built by the static swipeRow helper, which FootprintAdapter also
 * calls. The type set by setType chooses the subtitle, the delete label and which id the delete
 * callback receives. setData swaps in a whole new list and redraws.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.widget.SwipeListLayout;

import java.util.ArrayList;

/**
 * 浏览记录（type 3）/ 关注的店铺（type 4）：店铺列表，每行可删除
 */
public class BrowseAdapter extends MyBaseAdapter<SHOP> {
    private int type;
    private selectItemListener listener;

    public interface selectItemListener {
        /**
         * @param shopId  浏览记录为 shop_preview_id，关注的店铺为 shop_id
         * @param is_last 1 删除的是仅剩的一项
         */
        void delete(int shopId, int is_last, int position, int type);

        /** @param shopId 店主的 user_id（进店铺主页用） */
        void onItemClick(int shopId, int is_last, int position, int type);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show after notifyDataSetChanged.
     */
    public BrowseAdapter(Context context, ArrayList<SHOP> l, XListView listView) {
        super(context);
        datas = l;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(selectItemListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<SHOP> l) {
        datas = l;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = swipeRow(mInflater, convertView, parent, R.mipmap.lp_img_shop_album_default);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final SHOP shop = datas.get(position);
        holder.img_avatar.setImageWithURL(mContext, shop.shop_logo);
        holder.txt_name.setText(shop.shop_name);
        // Type 3 rows with a positive preview_time show that time through DateUtil.getTextTime.
        // Every other case falls back to the shop address, including type 3 with a preview_time of
        // 0 or less.
        if (type == 3 && shop.preview_time > 0) {
            holder.txt_time.setText(DateUtil.getTextTime(shop.preview_time));
        } else {
            holder.txt_time.setText(shop.shop_address);
        }
        holder.btn_delete.setText(type == 4 ? "取消关注" : "删除");
        // is_last is fixed when the row is bound: with a single shop it is 1, so the callback can
        // tell that the delete empties the list; with two or more shops it is 0.
        final int is_last = datas.size() == 1 ? 1 : 0;
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap passes the owner's user_id, not a shop id, together with the position
                // and type captured when the row was bound.
                listener.onItemClick(shop.user_id, is_last, position, type);
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 deletes by shop_preview_id; every other type, including 4, deletes by
                // shop_id.
                listener.delete(type == 3 ? shop.shop_preview_id : shop.shop_id, is_last, position, type);
            }
        });
        return convertView;
    }

    /**
     * 可左滑删除的一行（FootprintAdapter 共用）：头像、名字、时间，删除按钮收起；ViewHolder 在 tag 里
     */
    static View swipeRow(LayoutInflater inflater, View convertView, ViewGroup parent, int defaultAvatar) {
        // Child views are looked up and the default-avatar options are set only for a newly
        // inflated row; recycled rows reuse the ViewHolder kept in the tag. Every returned row,
        // new or recycled, is then closed through SwipeListLayout, so a row left swiped open does
        // not show its delete button on another item. The cast requires the root of the layout to
        // be a SwipeListLayout.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lp_listitem_swipe_delete, parent, false);
            holder.img_avatar = (WebImageView) convertView.findViewById(R.id.img_avatar);
            holder.img_avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(defaultAvatar));
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.ll_content = convertView.findViewById(R.id.ll_content);
            holder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        }
        ((SwipeListLayout) convertView).close(false);
        return convertView;
    }

    /**
     * FootprintAdapter also reads this holder from the tag that swipeRow sets.
     */
    static class ViewHolder {
        WebImageView img_avatar;
        TextView txt_name, txt_time, btn_delete;
        View ll_content;
    }
}
