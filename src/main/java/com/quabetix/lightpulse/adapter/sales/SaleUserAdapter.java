/*
 * Binds a list of USERX records to rows of a given layout resource, one row per element, and
 * reuses inflated rows through a ViewHolder kept in each row's tag. getView fills the avatar,
 * name, mobile, count and date views, and stores the row position on the avatar. The adapter is
 * also the avatar's click listener, so onClick reads that position back to open the matching
 * user's page.
 */
package com.quabetix.lightpulse.adapter.sales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.protocol.USERX;

import java.util.List;

public class SaleUserAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<USERX> list;
	private LayoutInflater inflater;
	private boolean canAttention = true;
	private int resoure;

	/**
	 * The layout resource must contain views with ids img_avatar, txt_name, txt_sign, txt_count
	 * and txt_date, because getView looks up and casts each one.
	 */
	public SaleUserAdapter(Context context, List<USERX> list, int resoure) {
		this.resoure = resoure;
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public SaleUserAdapter(Context context, List<USERX> list) {
		this(context,list,R.layout.lp_listitem_sales);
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
		ViewHolder holder = null;
		// Lookups, default-avatar options and the click listener are set only when a row is first
		// inflated; recycled rows take them from the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(resoure, parent, false);
			holder.img_avatar = (WebImageView) convertView.findViewById(R.id.img_avatar);
			holder.img_avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.img_user_default_avatar));
			holder.img_avatar.setOnClickListener(this);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_mobile = (TextView) convertView.findViewById(R.id.txt_sign);
			holder.txt_count = (TextView) convertView.findViewById(R.id.txt_count);
			holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		USERX entity = list.get(position);
		holder.img_avatar.setImageWithURL(context, entity.userAvatar);
		// This tag is rewritten on every bind because a recycled avatar may still carry the
		// position of the row it showed before, and onClick relies on the value.
		holder.img_avatar.setTag(R.id.tag_listindex, position);
		holder.txt_name.setText(entity.userName);
		holder.txt_mobile.setText(entity.userMobile);
		holder.txt_count.setText(entity.userPassword);
		holder.txt_date.setText(DateUtil.getFullTimeString1(entity.userCreateTime.longValue()));

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Reads the index tagged in getView. For example, tapping the avatar in the third row
		// yields 2 and opens the page for list.get(2).userId.
		int position = (Integer) v.getTag(R.id.tag_listindex);
		USERX user = list.get(position);
		LinkUtils.toUserPage(context, user.userId);
	}

	class ViewHolder {
		public WebImageView img_avatar;
		public TextView txt_name;
		public TextView txt_mobile;
		public TextView txt_date;
		public TextView txt_count;
	}
}
