/*
 * Shows one row per ORDER with an image, a title, the formatted total price, the product count and
 * a marker for activity orders. Which image and title appear depends on the logged-in user's
 * class, read once from LoginManagerUtil in the constructor: buyers see the shop, and other users
 * see the ordering user.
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
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.protocol.ORDER;
import com.quabetix.lightpulse.protocol.USER;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<ORDER> list;
	
	/**
	 * Captured when the adapter is created and never refreshed; getView reads it for every row, so
	 * a user must be logged in by then.
	 */
	private USER currentUser=null;


	public OrderAdapter(Context context, ArrayList<ORDER> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		currentUser = LoginManagerUtil.getInstance().getUser();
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

		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.lp_listitem_order, parent, false);
			vh.img_goods = (WebImageView) convertView.findViewById(R.id.img_goods);
			vh.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			vh.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
			vh.txt_number = (TextView) convertView.findViewById(R.id.txt_number);
			vh.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
			vh.line=convertView.findViewById(R.id.line);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The divider is hidden under the last order and shown everywhere else, set on every bind
		// because recycled rows keep their previous visibility.
		if(list.size()-1==position){
			vh.line.setVisibility(View.GONE);
		}else {
			vh.line.setVisibility(View.VISIBLE);
		}
		ORDER order = list.get(position);

		//用户身份  0:购买者  1：供应商
		if(currentUser.getUser_class() == 0){
			vh.img_goods.setImageWithURL(context, order.shop_logo);
			vh.txt_title.setText(order.shop_name);
		}else{
			vh.img_goods.setImageWithURL(context, order.user_avatar);
			vh.txt_title.setText(order.user_name);
		}

		vh.txt_price.setText("￥" + StringUtils.formatFloatNumber(order.order_price));
		vh.txt_number.setText("商品总数：" + order.order_shop_num);
		// Orders whose activity_id is 0 hide the marker; any other id shows it.
		vh.txt_status.setVisibility(order.activity_id==0?View.GONE:View.VISIBLE);//用于标记是否为活动商品
		return convertView;
	}

	class ViewHolder {
		public TextView txt_title, txt_price, txt_number, txt_status;
		public WebImageView img_goods;
		public View line;
	}
}
