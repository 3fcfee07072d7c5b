/*
 * Binds a list of SHOP_COMMENT items to rows showing the reviewer's avatar, the shop logo and
 * name, the comment text, its date and its star rating, plus a choose marker that is shown only
 * while setShow(true) is in effect. Tapping the shop area opens that row's shop page through
 * LinkUtils. Tapping the marker flips the item's own selected flag and reports to SelectCallBack
 * whether every item is now selected. Because the selected state is kept on the items rather than
 * on the views, it survives row recycling. setSelectCallBack must be called before any marker tap,
 * since the tap handler calls the callback without a null check.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.CircleImageView;
import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.protocol.SHOP_COMMENT;

public class UserCommentAdapter extends MyBaseAdapter<SHOP_COMMENT> {
    /**
     * Decides whether img_choose is visible in every row; it is read on each bind, so changing it
     * needs a rebind to show.
     */
    private boolean isShow;
    private SelectCallBack selectCallBack;

    public void setSelectCallBack(SelectCallBack selectCallBack) {
        this.selectCallBack = selectCallBack;
    }

    /**
     * Gets false whenever a tap deselects an item, and true only when a tap selects one and all
     * items in datas are then selected.
     */
    public interface SelectCallBack{
        void selectCallBack(boolean isAll);
    }

    public UserCommentAdapter(Context context) {
        super(context);
    }

    /**
     * notifyDataSetChanged makes visible rows rebind, which is what applies the new marker
     * visibility.
     */
    public void setShow(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent; the list attaches the returned view itself.
            view = mInflater.inflate(
                    R.layout.lp_listitem_user_comment, null);
            holder.img_choose = (ImageView) view
                    .findViewById(R.id.img_choose);
            holder.img_avatar = (CircleImageView) view.findViewById(R.id.img_avatar);
            holder.img_goods = (WebImageView) view
                    .findViewById(R.id.img_goods);
            holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_content = (TextView) view.findViewById(R.id.txt_content);
            holder.txt_shop_name = (TextView) view.findViewById(R.id.txt_shop_name);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            holder.rl_shop = view.findViewById(R.id.rl_shop);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The listener is replaced on every bind because a recycled row may still carry a listener
        // for an older position.
        holder.rl_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkUtils.toShopPage(mContext, datas.get(position).user_id,"MyEvaluate");
            }
        });
        final SHOP_COMMENT item = datas.get(position);
        holder.img_choose.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Selection is restored from the item so that a recycled row does not keep the previous
        // item's marker state.
        holder.img_choose.setSelected(item.isSelect());
        holder.img_avatar.setImageWithURL(mContext,item.user_avatar);
        holder.img_goods.setImageWithURL(mContext,item.shop_logo);
        holder.txt_content.setText(item.comment_content);
        holder.txt_name.setText(item.user_name);
        holder.txt_shop_name.setText(item.shop_name);
        holder.txt_time.setText(DateUtil.getMonthDayString(item.comment_time));
        holder.ratingBar.setRating(item.comment_star);

        // Final alias so the anonymous listener below can reach this row's holder.
        final ViewHolder holder1 = holder;
        holder.img_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected state matches the item here because it was set from
                // item.isSelect() during this bind.
                if (holder1.img_choose.isSelected()) {
                    holder1.img_choose.setSelected(false);
                    item.setSelect(false);
                    selectCallBack.selectCallBack(false);
                } else {
                    holder1.img_choose.setSelected(true);
                    item.setSelect(true);
                    boolean isAll = true;
                    // Scans the whole list with no early exit; for example, with three items of
                    // which two are already selected, selecting the third leaves isAll true.
                    for(int i=0;i<datas.size();i++){
                        if(!datas.get(i).isSelect())
                            isAll = false;
                    }
                    selectCallBack.selectCallBack(isAll);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView img_choose;
        CircleImageView img_avatar;
        WebImageView img_goods;
        TextView txt_time;
        TextView txt_name;
        TextView txt_content;
        TextView txt_shop_name;
        View rl_shop;
        RatingBar ratingBar;
    }
}
