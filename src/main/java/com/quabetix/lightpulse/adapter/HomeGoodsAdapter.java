/*
 * Shows SHOP entries as goods rows with title, shop name and picture, giving the last row a
 * different divider from the rest. When the list is empty, getCount still reports one row, and
 * getView hides both the load and data areas of that row. The title colour depends on a
 * UserInfoCacheSvc lookup by the entry's article_admin_id.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.db.UserInfoCacheSvc;
import com.quabetix.lightpulse.protocol.SHOP;

import java.util.ArrayList;

public class HomeGoodsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SHOP> list;

    public HomeGoodsAdapter(Context context, ArrayList<SHOP> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Example: an empty list gives 1 and a list of 3 gives 3; the padded row in the empty case
        // is handled by the size check in getView.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not reachable through getItem; getView reads the list directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lp_listitem_home_goods, null);
            holder.line1=convertView.findViewById(R.id.line1);
            holder.line2=convertView.findViewById(R.id.line2);
            holder.rl_load=convertView.findViewById(R.id.rl_load);
            holder.rl_data=convertView.findViewById(R.id.rl_data);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.img_goods = (WebImageView) convertView.findViewById(R.id.img_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(list.size()==0){
            holder.rl_load.setVisibility(View.GONE);
            holder.rl_data.setVisibility(View.GONE);
        }else{
            holder.rl_load.setVisibility(View.GONE);
            holder.rl_data.setVisibility(View.VISIBLE);
            // With 3 entries, positions 0 and 1 show line1 and position 2 shows line2. Both lines
            // are set each time because a recycled view keeps the visibility from its previous
            // row.
            if (position == list.size() - 1) {
                holder.line1.setVisibility(View.GONE);
                holder.line2.setVisibility(View.VISIBLE);
            } else {
                holder.line2.setVisibility(View.GONE);
                holder.line1.setVisibility(View.VISIBLE);
            }
            final SHOP info = list.get(position);
            // The title is greyed when the cache holds a record for this admin id with a non-zero
            // shop_id. Otherwise it uses the theme colour, including when no record is found. The
            // null test runs first, so shop_id is only read from an existing record.
            if (UserInfoCacheSvc.getByIds(info.article_admin_id)!=null&&UserInfoCacheSvc.getByIds(info.article_admin_id).shop_id!=0) {
                holder.txt_title.setTextColor(context.getResources().getColor(R.color.gray_pressed));
            } else {
                holder.txt_title.setTextColor(context.getResources().getColor(R.color.txt_theme_color));
            }
            holder.txt_title.setText(info.article_admin_title);
            holder.txt_content.setText(info.shop_name);
            holder.img_goods.setImageWithURL(context, info.article_admin_pic);
        }

        return convertView;
    }

    class ViewHolder {
        View line1,line2,rl_load,rl_data;
        TextView txt_title, txt_content;
        WebImageView img_goods;
    }
}
