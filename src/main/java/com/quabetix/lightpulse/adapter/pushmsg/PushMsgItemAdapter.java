/*
 * Binds the individual messages inside one push channel. getView shows the sender name, avatar
 * URL, formatted time, title and tips, and hides the text views whose value is empty. For "vote"
 * items it shows a like icon in place of the title, and it shows an unread marker unless isread is
 * 1. The adapter is also the avatar click listener. Each avatar carries its row position as a
 * keyed tag, which onClick uses to find the item, mark type-307 unread items read both locally and
 * through PushMsgModel, and then open the sender's page. The channel given through setChannel
 * decides whether the "shop" gate applies.
 */
package com.quabetix.lightpulse.adapter.pushmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mykar.framework.commonlogic.protocol.STATUS;
import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.Utils.ToastUtil;
import com.quabetix.lightpulse.Utils.db.StringUtils;
import com.quabetix.lightpulse.model.pushMsgModel.IPushMsgModeDelegate;
import com.quabetix.lightpulse.model.pushMsgModel.PushMsgModel;
import com.quabetix.lightpulse.protocol.PushMessage;
import com.quabetix.lightpulse.protocol.PushMessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PushMsgItemAdapter extends BaseAdapter implements OnClickListener,IPushMsgModeDelegate {
	private Context context;
	private List<PushMessageItem> list;
	private PushMsgModel model;
	private int resource;
	private String channel;
	/**
	 * resource is the row layout to inflate, and it must contain every id that getView looks up.
	 * The PushMsgModel created here is used only to report read state.
	 */
	public PushMsgItemAdapter(Context ctx,int resource, List<PushMessageItem> objs) {
		this.context = ctx;
		this.list = objs;
		this.resource = resource;
		model = new PushMsgModel();
	}

	/**
	 * Falls back to the standard push-message row layout.
	 */
	public PushMsgItemAdapter(Context ctx, List<PushMessageItem> objs){
		this(ctx,R.layout.lp_listitem_pushmsg,objs);
	}
	
	public void setData(List<PushMessageItem> list) {
		this.list = list == null ? new ArrayList<PushMessageItem>() : list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PushMessageItem getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(resource, parent, false);
			holder = new ViewHolder();

			holder.name = (TextView) view.findViewById(R.id.name);
			holder.txt_link = (TextView) view.findViewById(R.id.txt_link);
			holder.message = (TextView) view.findViewById(R.id.message);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.avatar = (WebImageView) view.findViewById(R.id.avatar);
			holder.avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.drawable.ease_group_icon));
			holder.avatar.setImgOptions(ImageLoadUtils.getInstance().getUserOpt());
			holder.avatar.setOnClickListener(this);
			holder.msgState = view.findViewById(R.id.msg_state);
			holder.img_nice = view.findViewById(R.id.img_nice);
			holder.line = view.findViewById(R.id.line);
			holder.v_unread = view.findViewById(R.id.v_unread);
			// Unlike PushMsgAdapter, this holder sits in the untagged slot, so the plain getTag()
			// in the else branch matches it.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		PushMessageItem item = list.get(pos);
		holder.name.setText(item.sendname);
		holder.avatar.setImageWithURL(context, item.icon);
		// The position is rewritten at every bind so a recycled avatar points at its current row,
		// and onClick reads it back with the same key.
		holder.avatar.setTag(R.id.id_recycler_view, pos);
		holder.time.setText(DateUtil.getFullTimeString1(item.sendtime));
		holder.message.setText(item.title);
		// The visibility set here from the title can be overridden to GONE just below for vote
		// items, so the order of these steps matters.
		holder.message.setVisibility(StringUtils.isNullOrEmpty(item.title) ? View.GONE : View.VISIBLE);
		holder.txt_link.setText(item.tips);
		holder.txt_link.setVisibility(StringUtils.isNullOrEmpty(item.tips) ? View.GONE : View.VISIBLE);
		if ("vote".equals(item.channel)){
			holder.img_nice.setVisibility(View.VISIBLE);
			holder.message.setVisibility(View.GONE);
		}else{
			holder.img_nice.setVisibility(View.GONE);
		}
		
		// Any isread value other than 1, including 0, shows the unread marker.
		holder.v_unread.setVisibility(item.isread == 1?View.GONE:View.VISIBLE);
		return view;
	}

	class ViewHolder {
		TextView name;
		TextView message;
		TextView time;
		WebImageView avatar;
		View msgState;
		View img_nice;
		View line;
		TextView txt_link;
		View v_unread;
	}

	@Override
	public void onClick(View v) {
		// In the "shop" channel, a user whose shop settings have canpreview 0 only gets a toast
		// and never reaches the page. Until setChannel is called, getChannel returns null and this
		// check is skipped.
		if("shop".equals(getChannel())&&LoginManagerUtil.getInstance().getUser().getShopSetting().canpreview==0){
			ToastUtil.showToast(context, "您想查看访客记录且与他在线沟通\n请联系灯脉客服开通钻石会员");
			return;
		}
		PushMessageItem item = getItem((Integer)v.getTag(R.id.id_recycler_view));
		// Only type 307 items are marked read here. The flag is flipped and the list redrawn
		// before the request is sent, so the marker disappears without waiting for
		// net4SetReadSuccess.
		if(item.type==307&&item.isread==0){
			item.isread = 1;
			notifyDataSetChanged();
			model.setRead(item.keyid, this);
		}
		// Runs for every click that passes the shop check, whether or not the item was unread.
		LinkUtils.toUserPage(context, item.sendid);
	}
	
	/**
	 * These delegate callbacks from PushMsgModel are where request results arrive. They take no
	 * action in this adapter.
	 */
	@Override
	public void net4MsgItemListSuccess(List<PushMessageItem> objs) {
		
	}

	@Override
	public void net4PushMsgListSuccess(List<PushMessage> objs) {
		
	}
	
	@Override
	public void net4DeleteSuccess(STATUS status) {
		
	}

	@Override
	public void net4SetReadSuccess(STATUS status) {
		
	}

	@Override
	public void net4ReadAllSuccess(STATUS status) {
		
	}
	
	@Override
	public void net4UnreadCountSuccess(int count) {
		
	}

	@Override
	public void onMessageResponseSuccess(String method, JSONObject obj) {

	}

	@Override
	public void onMessageResponseFail(String method, String errMsg, int retErrCode) {

	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
