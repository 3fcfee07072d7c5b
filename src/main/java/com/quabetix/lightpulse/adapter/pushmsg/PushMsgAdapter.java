/*
 * Shows one list row per push-message channel summary. getView inflates a row only when no
 * recycled view is offered and caches its child lookups in a ViewHolder stored under a keyed tag.
 * It then fills the title and icon from the channel string, the send time, the message title and
 * an unread badge. setData swaps the backing list and asks the list to redraw.
 */
package com.quabetix.lightpulse.adapter.pushmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.protocol.PushMessage;

import java.util.ArrayList;
import java.util.List;

public class PushMsgAdapter extends BaseAdapter {
	private Context context;
	private List<PushMessage> list;

	/**
	 * The list is kept as passed, so a null list here makes getCount throw until setData supplies
	 * one, because setData turns null into an empty list.
	 */
	public PushMsgAdapter(Context ctx, List<PushMessage> objs) {
		this.context = ctx;
		this.list = objs;
	}

	public void setData(List<PushMessage> list) {
		this.list = list == null ? new ArrayList<PushMessage>() : list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so ids are not stable once setData swaps or reorders the
		// list.
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.lp_listitem_push, parent, false);
			holder = new ViewHolder();

			holder.name = (TextView) view.findViewById(R.id.name);
			holder.unreadLabel = (TextView) view.findViewById(R.id.unread_msg_number);
			holder.message = (TextView) view.findViewById(R.id.message);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.avatar = (WebImageView) view.findViewById(R.id.avatar);
			holder.avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.drawable.ease_group_icon));
			holder.msgState = view.findViewById(R.id.msg_state);
			holder.list_itease_layout = (RelativeLayout) view.findViewById(R.id.list_itease_layout);
			holder.motioned = (TextView) view.findViewById(R.id.mentioned);
			holder.line = view.findViewById(R.id.line);
			// The holder goes under a keyed tag rather than the plain tag, and the else branch
			// must read back with the same key.
			view.setTag(R.id.id_recycler_view, holder);
		} else {
			holder = (ViewHolder) view.getTag(R.id.id_recycler_view);
		}

		PushMessage msg = list.get(pos);
		// Only these four channel strings set the name and avatar. For any other channel both are
		// left untouched, so a recycled row keeps what it showed before.
		if ("system".equals(msg.channel)) {
			holder.name.setText("灯脉小助手");
			holder.avatar.setImageResource(R.drawable.icon_msg_system);
		} else if ("review".equals(msg.channel)) {
			holder.name.setText("评论");
			holder.avatar.setImageResource(R.drawable.icon_msg_review);
		} else if ("vote".equals(msg.channel)) {
			holder.name.setText("赞");
			holder.avatar.setImageResource(R.drawable.icon_msg_vote);
		} else if ("shop".equals(msg.channel)) {
			holder.name.setText("访客");
			holder.avatar.setImageResource(R.drawable.icon_msg_shop);
		}

		holder.time.setText(msg.sendTime);
		holder.message.setText(msg.title);
		if (msg.unreadCount > 0) {
			holder.unreadLabel.setText(String.valueOf(msg.unreadCount));
			holder.unreadLabel.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the badge's space in the layout, so the row does not shift when the
			// count falls to zero or below.
			holder.unreadLabel.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	class ViewHolder {
		TextView name;
		TextView unreadLabel;
		TextView message;
		TextView time;
		WebImageView avatar;
		View msgState;
		RelativeLayout list_itease_layout;
		TextView motioned;
		View line;
	}
}
