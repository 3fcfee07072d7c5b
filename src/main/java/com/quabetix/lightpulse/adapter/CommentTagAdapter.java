/*
 * Shows EVALUATE tags as grid chips. Each chip's text is the tag's evaluate string, and its
 * selected state follows the entry's select flag, so flags toggled in the list appear after a
 * refresh.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.EVALUATE;

import java.util.ArrayList;

public class CommentTagAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<EVALUATE> list;
    private Context context;

    public CommentTagAdapter(Context context, ArrayList<EVALUATE> l) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = l;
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
        // The position serves as the id, so ids change when tags are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the root layout params of the chip layout; the
            // grid supplies its own.
            convertView = inflater.inflate(R.layout.lp_griditem_comment_tag, null);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_content.setText(list.get(position).evaluate);
        // Selection is applied on every bind so a recycled chip does not keep the selected state
        // of the tag it showed before.
        holder.txt_content.setSelected(list.get(position).select);
        return convertView;
    }

    class ViewHolder {
        TextView txt_content;
    }
}
