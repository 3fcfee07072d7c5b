/*
 * Shows PARENT_BRAND groups as list rows, each a title taken from the group's filter string above
 * a non-scrolling grid of that group's brand_list. The grid is backed by
 * ClassifyBrandChildAdapter, and tapping one of its cells opens the shop page for that brand's
 * user_id through LinkUtils. getPositionForSection maps a section character to the first group
 * whose filter starts with it.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.model.HomeModel.HomeModel;
import com.quabetix.lightpulse.protocol.PARENT_BRAND;
import com.quabetix.lightpulse.widget.NoScrollGridView;

import java.util.ArrayList;

public class ClassifyListChildAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<PARENT_BRAND> list;
    private Context context;
    private HomeModel homeModel;

    public ClassifyListChildAdapter(Context context, ArrayList<PARENT_BRAND> l, HomeModel homeModel1) {
        this.homeModel = homeModel1;
        this.context = context;
        this.list = l;
        this.inflater = LayoutInflater.from(context);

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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lp_listitem_classify_child, null);
            holder.grid_content = (NoScrollGridView) convertView.findViewById(R.id.grid_content);
            holder.txt_title=(TextView)convertView.findViewById(R.id.txt_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PARENT_BRAND item =list.get(position);

        holder.txt_title.setText(item.filter);
        // A fresh grid adapter is built on every bind because a recycled row may now show a
        // different group, and its grid must list that group's brands.
        ClassifyBrandChildAdapter adapter=new ClassifyBrandChildAdapter(context,item.brand_list);
        holder.grid_content.setAdapter(adapter);
        // The listener is replaced on every bind and captures the final item, so the tapped index
        // i is resolved against this row's brand_list, not one from an earlier use of the view.
        holder.grid_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                LinkUtils.toShopPage(context,item.brand_list.get(i).user_id,"Dengdetail");
            }
        });
        return convertView;
    }

    class ViewHolder {
        NoScrollGridView grid_content;
        TextView txt_title;
    }

    /**
     * Walks the groups in order, upper-cases each filter's first character and compares its char
     * code to section, returning the first match or -1. Example: filters ["apple", "beauty"] with
     * section 66 ('B') give 1. Every filter must be non-empty, since charAt(0) is read.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).filter;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
