/*
 * Binds a list of Vote entries to list rows, each showing the voter's avatar loaded from a URL and
 * the username. The adapter keeps the caller's list by reference, so the count and items follow
 * whatever that list holds when the view asks for them. Rows are recycled through a ViewHolder
 * stored as each row's tag, so the child views are looked up only when a row is first inflated.
 */
package com.quabetix.lightpulse.adapter.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.Vote;

import java.util.List;

public class VoteAdapter extends BaseAdapter {

    private int resoure; //条目布局
    private Context context;
    private List<Vote> list; //数据集合

    private LayoutInflater inflater; //布局解析
    private boolean canAttention = true;//是否能关注

    /**
     * The layout id passed here must contain img_avatar and txt_name views, because getView looks
     * both up and uses them without null checks.
     */
    public VoteAdapter(Context context, List<Vote> list, int resoure) {
        this.resoure = resoure;
        this.context = context;
        this.list = list;

        inflater = LayoutInflater.from(context);
    }

    /**
     * Uses the default lp_listitem_vote row layout.
     */
    public VoteAdapter(Context context, List<Vote> list) {
        this(context, list, R.layout.lp_listitem_vote);
    }


    @Override
    public int getCount() {
        // The list is stored without a copy, so a null list makes this call throw.
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // Passing false for attachToRoot lets the parent's layout params apply while the
            // AdapterView adds the row itself.
            convertView = inflater.inflate(resoure, parent, false);
            holder.img_avatar = (WebImageView) convertView.findViewById(R.id.img_avatar);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);

            convertView.setTag(holder);
        } else {
            // A recycled row must come from this adapter's layout, since its tag is cast straight
            // to ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        Vote item = this.list.get(position);
        holder.img_avatar.setImageWithURL(context, item.user_avatar);
        holder.txt_name.setText(item.username);

        return convertView;
    }

    public boolean isCanAttention() {
        return canAttention;
    }

    public void setCanAttention(boolean canAttention) {
        this.canAttention = canAttention;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with items when the list is reordered.
        return position;
    }

    /**
     * Caches a row's two child views so that bound rows skip findViewById.
     */
    class ViewHolder {
        WebImageView img_avatar;
        TextView txt_name;
    }

}
