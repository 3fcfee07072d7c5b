/*
 * Binds a list of MESSAGE_CENTER entries to ListView rows, showing each message's text and its
 * add_time formatted by DateUtil. getView inflates a row once, caches its views in a ViewHolder
 * stored as the row's tag, and refills them on every call, including when the list recycles a row
 * for another position.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.protocol.MESSAGE_CENTER;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<MESSAGE_CENTER> list=new ArrayList<>();

	public MessageAdapter(Context context,ArrayList<MESSAGE_CENTER> list){
		this.context=context;
		inflater=LayoutInflater.from(context);
		// The caller's list reference is stored, so later changes to it appear once the list view
		// asks for data again.
		this.list=list;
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
		ViewHolder vh=null;
		if (convertView==null) {
			vh=new ViewHolder();
			convertView=inflater.inflate(R.layout.dh_listitem_message, null);
			vh.txt_content=(TextView) convertView.findViewById(R.id.txt_content);
			vh.txt_time=(TextView) convertView.findViewById(R.id.txt_time);
			vh.line=convertView.findViewById(R.id.line);
			convertView.setTag(vh);
		}else {
			vh=(ViewHolder) convertView.getTag();
		}
		MESSAGE_CENTER center=list.get(position);
		vh.txt_time.setText(DateUtil.getFullTimeString2(center.add_time));
		vh.txt_content.setText(center.system_message);
		// Unlike the other adapters' dividers, this one shows only under the final message, e.g.
		// position 4 of a 5-item list; recycled rows must hide it explicitly.
		if(position==list.size()-1){
			vh.line.setVisibility(View.VISIBLE);
		}else {
			vh.line.setVisibility(View.GONE);
		}
		return convertView;
	}
	class ViewHolder{
		public TextView txt_time,txt_content;
		public View line;
	}

}
