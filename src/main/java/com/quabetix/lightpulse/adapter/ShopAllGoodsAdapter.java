package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.PARENT_SHOP_IMG;
import com.quabetix.lightpulse.protocol.SHOP_IMG;
import com.quabetix.lightpulse.widget.NoScrollGridView;

import java.util.ArrayList;

/**
 * 全部商品：按日期分组，每组标题 + 图片网格
 */
public class ShopAllGoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<PARENT_SHOP_IMG> list;
    private Context context;
    private AdapterOnItemClickListener listener;

    public interface AdapterOnItemClickListener {
        void onAdapterItemClick(SHOP_IMG img);
    }

    public ShopAllGoodsAdapter(Context context, ArrayList<PARENT_SHOP_IMG> l) {
        this.context = context;
        this.list = l;
        this.inflater = LayoutInflater.from(context);
    }

    public void setAdapterOnItemClickListener(AdapterOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lp_listitem_classify_child, null);
            holder.grid_content = (NoScrollGridView) convertView.findViewById(R.id.grid_content);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PARENT_SHOP_IMG item = list.get(position);
        holder.txt_title.setText(item.filter);
        holder.grid_content.setAdapter(new UserPicAdapter(context, item.img_list));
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
