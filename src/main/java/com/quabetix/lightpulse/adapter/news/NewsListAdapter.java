/*
 * Feeds a list of NEWS items through three row layouts chosen by each item's style field. Style 1
 * uses the single-icon news1 layout, style 2 uses the three-picture news3 layout, and any other
 * value uses news2. getItemViewType and getViewTypeCount let the list recycle a row only into a
 * row of the same type, which is what makes it safe for getView to cast the recycled view's tag to
 * the holder class for that type. setData replaces the list, turning null into an empty list, and
 * then refreshes.
 */
package com.quabetix.lightpulse.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.NEWS;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter{

    private Context context;
    private List<NEWS> list;

    public NewsListAdapter(Context context,List<NEWS> list){
        this.context = context;
        this.list = list;
    }

    public void setData(List<NEWS> list){
        this.list = (null!=list)?list:new ArrayList<NEWS>();;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    /**
     * These are view-type ids and must stay within 0 to getViewTypeCount()-1. Note that style 2
     * maps to TYPE_STYLE3 and all other non-1 styles map to TYPE_STYLE2.
     */
    private static final int TYPE_STYLE1 = 0;
    private static final int TYPE_STYLE2 = 1;
    private static final int TYPE_STYLE3 = 2;

    @Override
    public int getItemViewType(int position) {
        NEWS n =list.get(position);
        // Worked example: style 1 gives type 0, style 2 gives type 2, and style 0 or 7 gives type
        // 1.
        if(1==n.style)
            return TYPE_STYLE1;
        else if(2==n.style)
            return TYPE_STYLE3;
        else
            return TYPE_STYLE2;
    }

    @Override
    public NEWS getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Must equal the number of distinct values getItemViewType can return; a new layout needs this
     * count raised.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Only one of these holders is filled on each call, depending on the row's type.
        ContentViewHolder holder1=null;
        ThreePicContentViewHolder holder3 = null;
        int type = getItemViewType(i);

        if(type==TYPE_STYLE1){
            if(null==convertView){
                holder1 = new ContentViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.lp_listitem_news1, null);
                holder1.img_icon = (WebImageView) convertView.findViewById(R.id.img_icon);
                // The placeholder is applied once at creation, because recycled rows keep their
                // options.
                holder1.img_icon.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
                holder1.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder1.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
                convertView.setTag(holder1);
            }else {
                holder1 = (ContentViewHolder) convertView.getTag();
            }
            NEWS news = getItem(i);
            holder1.img_icon.setImageWithURL(context,news.icon);
            holder1.txt_title.setText(news.title);
            holder1.txt_desc.setText(news.description);
        }else if(type==TYPE_STYLE3){
            if(null==convertView){
                holder3 = new ThreePicContentViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.lp_listitem_news3, null);
                // Each of the three pictures gets the same placeholder and is loaded from icon,
                // icon2 and icon3 in turn.
                holder3.img_icon = (WebImageView) convertView.findViewById(R.id.img_pic1);
                holder3.img_icon.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
                holder3.img_icon2 = (WebImageView) convertView.findViewById(R.id.img_pic2);
                holder3.img_icon2.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
                holder3.img_icon3 = (WebImageView) convertView.findViewById(R.id.img_pic3);
                holder3.img_icon3.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
                holder3.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder3.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
                convertView.setTag(holder3);
            }else{
                holder3 = (ThreePicContentViewHolder) convertView.getTag();
            }
            NEWS news = getItem(i);
            holder3.img_icon.setImageWithURL(context,news.icon);
            holder3.img_icon2.setImageWithURL(context, news.icon2);
            holder3.img_icon3.setImageWithURL(context, news.icon3);
            holder3.txt_title.setText(news.title);
            holder3.txt_desc.setText(news.description);
        }else{
            if(null==convertView){
                holder1 = new ContentViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.lp_listitem_news2, null);
                holder1.img_icon = (WebImageView) convertView.findViewById(R.id.img_icon);
                holder1.img_icon.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
                holder1.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder1.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
                convertView.setTag(holder1);
            }else {
                holder1 = (ContentViewHolder) convertView.getTag();
            }
            NEWS news = getItem(i);
            holder1.img_icon.setImageWithURL(context,news.icon);
            holder1.txt_title.setText(news.title);
            holder1.txt_desc.setText(news.description);
        }
        return convertView;
    }

    /**
     * Shared by types 0 and 1. Those types use different layouts but expose the same icon, title
     * and description ids.
     */
    class ContentViewHolder{
        WebImageView img_icon;
        TextView txt_title;
        TextView txt_desc;
        View v_line;
    }

    class ThreePicContentViewHolder{
        WebImageView img_icon;
        WebImageView img_icon2;
        WebImageView img_icon3;
        TextView txt_title;
        TextView txt_desc;
        View v_line;
    }

    class HeadViewHolder{
        WebImageView img_head;
    }

}
