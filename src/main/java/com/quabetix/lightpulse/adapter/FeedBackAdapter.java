/*
 * Binds FEEDBACK items into rows showing the opinion text and its time, formatted by
 * DateUtil.getFullTimeString1. The constructor sets no list, so the rows read items through
 * getItem from whatever data MyBaseAdapter holds.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.FEEDBACK;

/**
 * 意见反馈历史：内容、时间（回复在详情中查看）
 */
public class FeedBackAdapter extends MyBaseAdapter<FEEDBACK> {

    public FeedBackAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lp_listitem_feedback, null);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem is used instead of datas directly, so the row follows MyBaseAdapter's lookup for
        // this position.
        FEEDBACK item = getItem(position);
        holder.txt_content.setText(item.getOpinion());
        holder.txt_time.setText(DateUtil.getFullTimeString1(item.getOpinion_time()));
        return convertView;
    }

    class ViewHolder {
        TextView txt_content, txt_time;
    }
}
