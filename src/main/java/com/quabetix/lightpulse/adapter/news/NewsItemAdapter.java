/*
 * List adapter that shows only each NEWS item's title in a single text view. setData swaps in a
 * new list, substitutes an empty list for null so that getCount returns 0, and refreshes the list.
 * The constructor stores its list as given, without that substitution.
 */
package com.quabetix.lightpulse.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.NEWS;

import java.util.ArrayList;
import java.util.List;

public class NewsItemAdapter extends BaseAdapter {
    private Context context;
    private List<NEWS> list;

    public NewsItemAdapter(Context context,List<NEWS> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replacing the list and then notifying is enough, because getView reads the list fresh for
     * each position.
     */
    public void setData(List<NEWS> list){
        this.list = (null!=list)?list:new ArrayList<NEWS>();;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if(null==convertView){
            holder = new ViewHolder();
            // Each new row is inflated without a parent; recycled rows reuse their holder through
            // the view tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.lp_listitem_news,null);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        NEWS news = list.get(i);
        holder.txt_content.setText(news.title);
        return convertView;
    }

    class ViewHolder{
        TextView txt_content;
    }
}
