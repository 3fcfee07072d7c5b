/*
 * Renders HOME_CLASSIFY entries as list rows that show category_name, with the row's text put in
 * the selected state when the entry's select flag is true. Any selected-state styling in the row
 * layout follows that flag. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.HOME_CLASSIFY;

import java.util.ArrayList;

public class ClassifyListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<HOME_CLASSIFY> list;
    private Context context;

    public ClassifyListAdapter(Context context, ArrayList<HOME_CLASSIFY> l) {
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
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lp_listitem_classify, null);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.line=convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Selection is set on every bind, including recycled rows, so a row reused from a selected
        // entry is reset to match its new entry; toggling select in the list takes effect after a
        // refresh.
        holder.txt_name.setSelected(list.get(position).select);
        holder.txt_name.setText(list.get(position).category_name);
        return convertView;
    }

    class ViewHolder {
        TextView txt_name;
        View line;
    }
}
