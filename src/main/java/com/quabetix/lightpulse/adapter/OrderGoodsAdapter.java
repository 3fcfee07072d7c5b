/*
 * Read-only listing of an order's GOODS, where each row shows an image, the model, the unit price
 * and the quantity, with a divider between rows. The image comes from a local file decoded by
 * BitMapUtils when pic_path is set, and otherwise from the order_goods_pic URL.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.bitmap.BitMapUtils;
import com.quabetix.lightpulse.protocol.GOODS;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderGoodsAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<GOODS> list;
	
	
	public OrderGoodsAdapter(Context context,ArrayList<GOODS> list){
		this.context=context;
		this.list=list;
		
		inflater=LayoutInflater.from(context);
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
		ViewHolder holder;
		// A holder is created only when the list has no view to recycle; otherwise the views found
		// earlier are taken back from the tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lp_listitem_order_goods, null);
			holder.line = convertView.findViewById(R.id.line);
			holder.img_goods = (WebImageView) convertView.findViewById(R.id.img_goods);
			holder.txt_goods_type = (TextView) convertView.findViewById(R.id.txt_goods_type);
			holder.txt_goods_price = (TextView) convertView.findViewById(R.id.txt_goods_price);
			holder.txt_goods_number = (TextView) convertView.findViewById(R.id.txt_goods_number);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows keep their old visibility, so the divider is set on every bind: hidden
		// under the last item, shown for all others.
		if(position == list.size() - 1){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		GOODS goods = list.get(position);
		if(!TextUtils.isEmpty(goods.pic_path)){//存在本地图片
			// The file is decoded again on every bind of this row; this adapter keeps no cache of
			// the bitmap.
			holder.img_goods.setImageBitmap(BitMapUtils.getFileBitMap(context, goods.pic_path, R.dimen.new_order_detail_w_h));
		}else{//没有本地图片
			holder.img_goods.setImageWithURL(context, goods.order_goods_pic);
		}
		
		// Always prints two decimals, rounded half-even by DecimalFormat's default: 12.5 prints as
		// 12.50 and 3 as 3.00.
		DecimalFormat df = new DecimalFormat("0.00");
		holder.txt_goods_number.setText("产品数量：" + goods.order_goods_num);
		holder.txt_goods_price.setText("产品单价：" + df.format(goods.order_goods_price));
		holder.txt_goods_type.setText("产品类型：" + goods.order_goods_model);
		return convertView;
	}

	class ViewHolder {
		View line;
		WebImageView img_goods;
		TextView txt_goods_type;
		TextView txt_goods_price;
		TextView txt_goods_number;
	}
}
