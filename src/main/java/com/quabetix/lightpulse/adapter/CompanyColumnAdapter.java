/*
 * Lists SHOP_COLUMN entries as rows showing the column name, the shop name and a picture loaded
 * from shop_column_pic. The adapter reads the caller's list directly, so the list's current size
 * and contents decide what getCount and getView return. Rows are recycled through a ViewHolder
 * kept in the view's tag.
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
import com.quabetix.lightpulse.protocol.SHOP_COLUMN;

import java.util.ArrayList;

/**
 * Description:品牌锦囊
 */
public class CompanyColumnAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    public CompanyColumnAdapter(Context mContext,
                               ArrayList<SHOP_COLUMN> list) {
        super();
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.list = list;
    }


    /**
     * Assigned only in the constructor; a null list would fail on the first getCount.
     */
    private ArrayList<SHOP_COLUMN> list;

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false keeps the row's root layout params and
            // leaves attaching the view to the ListView.
            convertView = mInflater.inflate(R.layout.lp_listitem_company_column, parent, false);
            holder.img_desc = (WebImageView) convertView.findViewById(R.id.img_desc);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_company = (TextView) convertView.findViewById(R.id.txt_company);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Title, shop name and picture are rebound on every call so recycled rows never show a
        // previous column.
        SHOP_COLUMN column=list.get(position);
        holder.txt_title.setText(column.shop_column_name);
        holder.txt_company.setText(column.shop_name);
        holder.img_desc.setImageWithURL(mContext,column.shop_column_pic);
        return convertView;
    }

    class ViewHolder {
        WebImageView img_desc;
        TextView txt_title, txt_company;
    }
}
