/*
 * Shows USERX users with avatar, name and short description, plus a button that follows or
 * unfollows each one on behalf of the user given by userId. getView binds a row and stores its
 * position in the button's tag. The adapter itself is the button's click listener: onClick reads
 * that tag back to pick the user and calls AttentionModel. When a call succeeds, the callback
 * flips the user's attention flag and notifyDataSetChanged redraws the rows, so the list data, not
 * the button, holds the follow state.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mykar.framework.commonlogic.protocol.STATUS;
import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.model.attention.AttentionModel;
import com.quabetix.lightpulse.model.attention.IAttentionModeDelegate;
import com.quabetix.lightpulse.protocol.TopicAttention;
import com.quabetix.lightpulse.protocol.USERX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyAttentionAdapter extends BaseAdapter implements OnClickListener{

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<USERX> list;
	private AttentionModel attentionModel;
	private int userId;
	/**
	 * Read on every getView call, so set it before rows are drawn; when false the follow button is
	 * hidden.
	 */
	private boolean canAttention=true;
	public MyAttentionAdapter(Context context,ArrayList<USERX> list,int userId){
		this.context=context;
		this.list=list;
		this.userId=userId;
		inflater=LayoutInflater.from(context);
		attentionModel=new AttentionModel();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public USERX getItem(int position) {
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
			convertView=inflater.inflate(R.layout.lp_listitem_myattention, parent,false);
			vh.line=convertView.findViewById(R.id.line);
			vh.img_avatar=(WebImageView) convertView.findViewById(R.id.img_avatar);
			vh.txt_name=(TextView) convertView.findViewById(R.id.txt_name);
			vh.txt_sign=(TextView) convertView.findViewById(R.id.txt_sign);
			vh.btn_attention=(TextView) convertView.findViewById(R.id.btn_attention);
			// One shared listener serves all rows; the row a click came from is found through the
			// tag set below.
			vh.btn_attention.setOnClickListener(this);
			convertView.setTag(vh);
		}else {
			vh=(ViewHolder) convertView.getTag();
		}
		USERX userX=list.get(position);
		vh.img_avatar.setImageWithURL(context, userX.userAvatar);
		vh.txt_name.setText(userX.userName);
		vh.txt_sign.setText(userX.shortdesc);
		if(canAttention){
			// Refreshed on each bind because a recycled button may still carry the position of the
			// row it showed before.
			vh.btn_attention.setTag(position);
			// Both the selected state and the label track userX.attention: true gives the unfollow
			// label, false the follow label.
			vh.btn_attention.setSelected(userX.attention);
			if(userX.attention){
				vh.btn_attention.setText("取消关注");
			}else {
				vh.btn_attention.setText("+ 关注");
			}
		}else {
			vh.btn_attention.setVisibility(View.GONE);
		}

		return convertView;
	}
	public boolean isCanAttention() {
		return canAttention;
	}
	public void setCanAttention(boolean canAttention) {
		this.canAttention = canAttention;
	}

	@Override
	public void onClick(View v) {
		final int position=(Integer) v.getTag();
		final USERX user=getItem(position);
		if(user.attention){//取消关注
			// Removal updates the captured user object directly once the server confirms; a
			// failure leaves the flag and the button unchanged.
			attentionModel.deleteAttention(userId, user.userId, new IAttentionModeDelegate() {
				@Override
				public void net4UserListSuccess(List<USERX> list) {}

				@Override
				public void net4DeleteAttentionSuccess(STATUS status) {
					user.attention=false;
					notifyDataSetChanged();
				}

				@Override
				public void net4AddAttentionSuccess(TopicAttention attention) {}

				@Override
				public void onMessageResponseSuccess(String requestType, JSONObject jsonObject) {}

				@Override
				public void onMessageResponseFail(String requestType, String requestCode, int requestFlag) {}
			});
		}else {//添加关注
			attentionModel.addAttention(userId, user.userId, new IAttentionModeDelegate() {
				@Override
				public void net4UserListSuccess(List<USERX> list) {}

				@Override
				public void net4DeleteAttentionSuccess(STATUS status) {}

				@Override
				public void net4AddAttentionSuccess(TopicAttention attention) {
					// Here the user is found by attention.userid from the response, and only the
					// first matching entry is marked; if none matches, nothing changes but the
					// list is still refreshed.
					for (USERX userX : MyAttentionAdapter.this.list) {
						if(userX.userId==attention.userid){
							userX.attention=true;
							break;
						}
					}
					notifyDataSetChanged();
				}

				@Override
				public void onMessageResponseSuccess(String requestType, JSONObject jsonObject) {}

				@Override
				public void onMessageResponseFail(String requestType, String requestCode, int requestFlag) {}
			});
		}
	}
	
	class ViewHolder{
		public TextView txt_name,txt_sign,btn_attention;
		public WebImageView img_avatar;
		public View line;
	}
	
	

}
