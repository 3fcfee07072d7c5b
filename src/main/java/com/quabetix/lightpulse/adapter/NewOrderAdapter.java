/*
 * Backs an editable order form in which each GOODS row shows model, quantity, unit price, a
 * computed amount, an image and a delete control. setListener attaches the listeners once per
 * inflated row. They report taps to an AdapterListener as chooseType(position, type, value), where
 * type 0 is model, 1 quantity, 2 price, 3 image and 4 delete. The ViewHolder keeps the row's
 * current position, refreshed on every getView, so a recycled row reports the item it now shows.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.component.Custom_ReleaseClickBtn;
import com.quabetix.lightpulse.protocol.GOODS;

import java.util.ArrayList;

public class NewOrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<GOODS> list;
	private AdapterListener listener;

	/**
	 * Receives row actions; value is the text currently shown in the tapped button, or empty for
	 * the image and delete actions.
	 */
	public static interface AdapterListener {
		public void chooseType(int position, int type, String value);
	}

	public void setAdapterListener(AdapterListener listener) {
		this.listener = listener;
	}

	/**
	 * Last action code sent to the listener; each click handler sets it just before calling
	 * chooseType.
	 */
	private int type;

	public NewOrderAdapter(Context context, ArrayList<GOODS> goodslist) {
		this.context = context;
		this.list = goodslist;
		inflater = LayoutInflater.from(context);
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lp_listitem_new_order, null);
			holder.line1 = convertView.findViewById(R.id.line1);
			holder.line2 = convertView.findViewById(R.id.line2);
			holder.txt_delete = (TextView) convertView.findViewById(R.id.txt_delete);
			holder.btn_num = (Custom_ReleaseClickBtn) convertView.findViewById(R.id.btn_num);
			holder.btn_model = (Custom_ReleaseClickBtn) convertView.findViewById(R.id.btn_model);
			holder.btn_price = (Custom_ReleaseClickBtn) convertView.findViewById(R.id.btn_price);
			holder.btn_amount = (Custom_ReleaseClickBtn) convertView.findViewById(R.id.btn_amount);
			holder.new_order_parent_img = (RelativeLayout) convertView.findViewById(R.id.new_order_parent_img);
			holder.img_goods = (WebImageView) convertView.findViewById(R.id.img_goods);
			holder.img_goods.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.lp_img_upload_order));
			// The amount is derived from quantity and price, so its button is never editable.
			holder.btn_amount.setEnabled(false);
			setListener(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With a single item the delete control is disabled, so the form cannot be emptied from
		// here; the state is reset on every bind because rows are recycled.
		if(list.size() == 1){
			holder.txt_delete.setEnabled(false);
		}else{
			holder.txt_delete.setEnabled(true);
		}
		if (position == list.size() - 1) {
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.VISIBLE);
		} else {
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.GONE);
		}

		GOODS goods = list.get(position);
		
		// Must run on every bind: the listeners were attached at inflation and read
		// holder.position when clicked, so without this a recycled row would act on its old item.
		holder.setPosition(position);
		holder.btn_num.setTxtText(goods.order_goods_num + "");
		holder.btn_price.setTxtText(goods.order_goods_price + "");
		holder.btn_model.setTxtText(goods.order_goods_model + "");
		// Example: 3 pieces at 2.5 give an amount of 7.5 before formatting.
		holder.btn_amount.setTxtText(StringUtils.formatFloatNumber(goods.order_goods_num * goods.order_goods_price));
		if (!TextUtils.isEmpty(goods.pic_path)) {//存在本地图片
			holder.img_goods.setImageWithURL(context, goods.pic_path);
		} else {//没有本地图片
			holder.img_goods.setImageWithURL(context, goods.order_goods_pic);
		}
		//如果期望值为0，都不显示，数量和价格期望值不为0时才显示金额
		if (goods.order_goods_num == 0) {
			holder.btn_num.setTxtText("");
		}
		if (goods.order_goods_price == 0.0) {
			holder.btn_price.setTxtText("");
		}
		// For instance, quantity 0 with a nonzero price shows the price but leaves both the
		// quantity and the amount empty, instead of an amount of 0.
		if (goods.order_goods_num == 0 || goods.order_goods_price == 0.0) {
			holder.btn_amount.setTxtText("");
		}
		
		
		return convertView;
	}

	private void setListener(final ViewHolder holder) {
		//点击删除按钮
		holder.txt_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					type = 4;
					listener.chooseType(holder.position, type, "");
				}

			}
		});
		//点击数量布局
		holder.btn_num.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					type = 1;
					String text = holder.btn_num.getTxtValue();
					listener.chooseType(holder.position, type, text);
				}
			}
		});
		//点击型号布局
		holder.btn_model.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					type = 0;
					String text = holder.btn_model.getTxtValue();
					listener.chooseType(holder.position, type, text);
				}

			}
		});
		//点击单价
		holder.btn_price.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					type = 2;
					String price = holder.btn_price.getTxtValue();
					listener.chooseType(holder.position, type, price);
				}
			}
		});

		//点击图片选择
		holder.img_goods.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					type = 3;
					listener.chooseType(holder.position, type, "");
				}
			}
		});
		
		// Any listener, even an empty one, makes this layout clickable, so taps on it are consumed
		// here and do not reach the row or the list's item click handling.
		holder.new_order_parent_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	public void getData() {

	}

	class ViewHolder {
		Custom_ReleaseClickBtn btn_num, btn_model, btn_price, btn_amount;
		TextView txt_delete;
		View line1, line2;
		/**
		 * Position of the item this row currently shows; getView sets it and the click handlers
		 * read it.
		 */
		private int position;
		WebImageView img_goods;
		RelativeLayout new_order_parent_img;

		public void setPosition(int position) {
			this.position = position;
		}
	}
}
