package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.PARENT_SHOP_IMG;
import com.quabetix.lightpulse.protocol.SHOP_IMG;
import com.quabetix.lightpulse.widget.NoScrollGridView;

import java.util.ArrayList;

/**
 * 全部商品：按日期分组，每组标题 + 图片网格
 */
public class ShopAllGoodsAdapter extends MyBaseAdapter<PARENT_SHOP_IMG> {
    private AdapterOnItemClickListener listener;

    public interface AdapterOnItemClickListener {
        void onAdapterItemClick(SHOP_IMG img);
    }

    public ShopAllGoodsAdapter(Context context, ArrayList<PARENT_SHOP_IMG> l) {
        super(context);
        datas = l;
    }

    public void setAdapterOnItemClickListener(AdapterOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lp_listitem_classify_child, null);
            holder.grid_content = (NoScrollGridView) convertView.findViewById(R.id.grid_content);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PARENT_SHOP_IMG item = datas.get(position);
        holder.txt_title.setText(item.filter);
        holder.grid_content.setAdapter(new UserPicAdapter(mContext, item.img_list));
        holder.grid_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                if (listener != null) {
                    listener.onAdapterItemClick(item.img_list.get(i));
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        NoScrollGridView grid_content;
        TextView txt_title;
    }
}
