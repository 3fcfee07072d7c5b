/*
 * Lists NEWBUSINESS entries with name, address, contact and phone numbers, and can append one
 * extra row that prompts the user to buy access. hasRight decides whether that row exists:
 * getCount adds one, getItem returns null for it and getItemViewType gives it its own type, so
 * getView builds either a data row or the tip row. Tapping a number opens the system dialer
 * through onClick; tapping the tip row opens CustomeServiceActivity.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.customservice.CustomeServiceActivity;
import com.quabetix.lightpulse.protocol.NEWBUSINESS;

import java.util.ArrayList;

public class NewBusinessAdapter extends BaseAdapter implements OnClickListener {

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<NEWBUSINESS> list;
	private static final int TYPE_DATA=0;//数据
	private static final int TYPE_TIPS=1;//购买权限提示
	/**
	 * Changing this alters the row count only the next time the list asks for it, e.g. after
	 * notifyDataSetChanged.
	 */
	private boolean hasRight=true;

	public NewBusinessAdapter(Context context,ArrayList<NEWBUSINESS> list){
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		if(hasRight){
			return list.size();
		}else {
			// With 3 entries and no right the count is 4, and position 3 is the tip row.
			return list.size()+1;
		}
	}

	@Override
	public Object getItem(int position) {
		if(position<list.size()){
			return list.get(position);
		}else {
			return null;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Two types make the list recycle a data row only into another data row and the tip view
		// only into a tip row, so the holder cast below never meets the wrong layout.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		if(position<list.size()){
			return TYPE_DATA;
		}else {
			return TYPE_TIPS;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int type=getItemViewType(position);
		
		if(type==TYPE_DATA){
			ViewHolder vh=null;
			if (convertView==null) {
				vh=new ViewHolder();
				convertView=inflater.inflate(R.layout.lp_listitem_newbusiness, parent,false);
				vh.line=convertView.findViewById(R.id.line);
				vh.txt_name=(TextView) convertView.findViewById(R.id.txt_business_name);
				vh.txt_address=(TextView) convertView.findViewById(R.id.txt_business_address);
				vh.txt_contact=(TextView) convertView.findViewById(R.id.txt_business_contact);
				vh.txt_mobile=(TextView) convertView.findViewById(R.id.txt_business_mobile);
				vh.txt_phone=(TextView) convertView.findViewById(R.id.txt_business_phone);
				vh.txt_mobile.setOnClickListener(this);
				vh.txt_phone.setOnClickListener(this);
				convertView.setTag(vh);
			}else {
				vh=(ViewHolder) convertView.getTag();
			}
			if(position==list.size()-1){//最后一个
				vh.line.setVisibility(View.GONE);
			}else {
				vh.line.setVisibility(View.VISIBLE);
			}
			NEWBUSINESS newbusiness=list.get(position);
			vh.txt_name.setText(newbusiness.getName());
			vh.txt_address.setText(newbusiness.getAddress());
			vh.txt_contact.setText(newbusiness.getContacts());
			vh.txt_mobile.setText(newbusiness.getMobile());
			// A null or empty number hides its view, so only rows that have a number can start
			// dialing.
			if (newbusiness.getMobile()!=null&&!newbusiness.getMobile().equals("")) {
				vh.txt_mobile.setVisibility(View.VISIBLE);
			}else {
				vh.txt_mobile.setVisibility(View.GONE);
			}
			vh.txt_phone.setText(newbusiness.getPhone());
			if (newbusiness.getPhone()!=null&&!newbusiness.getPhone().equals("")) {
				vh.txt_phone.setVisibility(View.VISIBLE);
			}else {
				vh.txt_phone.setVisibility(View.GONE);
			}
		}else if(type==TYPE_TIPS){
			
			if(convertView==null){
				convertView=inflater.inflate(R.layout.lp_listitem_righttip, parent,false);
				// The listener is attached once, when the tip view is created; a recycled tip view
				// already carries it.
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i=new Intent(context,CustomeServiceActivity.class);
						context.startActivity(i);
					}
				});
			}
			
		}
		

		return convertView;
	}
	public boolean isHasRight() {
		return hasRight;
	}
	public void setHasRight(boolean hasRight) {
		this.hasRight = hasRight;
	}
	
	@Override
	public void onClick(View v) {
		String number=((TextView)v).getText().toString();
		if (number!=null&&number!="") {//电话不为空，调用系统拨号界面
			// ACTION_DIAL only opens the dialer prefilled with the number and does not place the
			// call; NEW_TASK lets the start work from a context that is not an activity.
			Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+number));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);;
		}
	}
	class ViewHolder{
		public View line;
		public TextView txt_name,txt_address,txt_contact,txt_mobile,txt_phone;
	}

}
