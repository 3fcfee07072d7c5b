package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class BrowseAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SHOP> list;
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

    public BrowseAdapter(Context context, ArrayList<SHOP> list, XListView listView) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(selectItemListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<SHOP> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lp_listitem_swipe_delete, parent, false);
            holder.img_avatar = (WebImageView) convertView.findViewById(R.id.img_avatar);
            holder.img_avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_shop_album_default));
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.ll_content = convertView.findViewById(R.id.ll_content);
            holder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SHOP shop = list.get(position);
        holder.img_avatar.setImageWithURL(context, shop.shop_logo);
        holder.txt_name.setText(shop.shop_name);
        if (type == 3 && shop.preview_time > 0) {
            holder.txt_time.setText(DateUtil.getTextTime(shop.preview_time));
        } else {
            holder.txt_time.setText(shop.shop_address);
        }
        holder.btn_delete.setText(type == 4 ? "取消关注" : "删除");
        final int is_last = list.size() == 1 ? 1 : 0;
        ((SwipeListLayout) convertView).close(false);
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(shop.user_id, is_last, position, type);
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.delete(type == 3 ? shop.shop_preview_id : shop.shop_id, is_last, position, type);
            }
        });
        return convertView;
    }

    class ViewHolder {
        WebImageView img_avatar;
        TextView txt_name, txt_time, btn_delete;
        View ll_content;
    }
}
