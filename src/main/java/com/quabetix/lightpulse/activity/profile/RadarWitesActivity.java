/*
 * Runs the radar search screen: it requests nearby users on creation, then reveals the found users
 * one at a time before opening the result list. net4userListSuccess fills user_list and posts
 * runnable, which reposts itself every second, advancing position and filling one avatar slot per
 * tick. When position reaches the list size, radar_view.stopOrStart() is called and goToDetail
 * hands the full list to RadarUserWitesActivity. Tapping any avatar that is already shown opens
 * that same list early.
 */
package com.quabetix.lightpulse.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mykar.framework.ui.view.image.CircleImageView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.RadarModel.IRadarModel;
import com.quabetix.lightpulse.model.RadarModel.RadarModel;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.INTENT_DATA;
import com.quabetix.lightpulse.protocol.MESSAGE;
import com.quabetix.lightpulse.widget.radar.RadarScanView;

import java.util.ArrayList;

public class RadarWitesActivity extends BaseWitesActivity implements
		IRadarModel, View.OnClickListener {
	private NavigationBar navigationBar;
	private CircleImageView img_avatar;
	private CircleImageView img_avatar1;
	private CircleImageView img_avatar2;
	private CircleImageView img_avatar3;
	private CircleImageView img_avatar4;
	private CircleImageView img_avatar5;
	private RadarScanView radar_view;
	/**
	 * Users from the last radar request; each success replaces the whole list.
	 */
	private ArrayList<CHAT_USER> user_list = new ArrayList<CHAT_USER>();
	/**
	 * Index of the next user to reveal; only runnable advances it, and it is never reset.
	 */
	private int position;
	private RadarModel radarModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_activity_radar);
		initView();
		initModel();
	}

	private void initModel() {
		radarModel = new RadarModel();
		radarModel.getRadarUser(this);
	}

	private void initView() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		img_avatar = (CircleImageView) findViewById(R.id.img_avatar);
		img_avatar1 = (CircleImageView) findViewById(R.id.img_avatar1);
		img_avatar2 = (CircleImageView) findViewById(R.id.img_avatar2);
		img_avatar3 = (CircleImageView) findViewById(R.id.img_avatar3);
		img_avatar4 = (CircleImageView) findViewById(R.id.img_avatar4);
		img_avatar5 = (CircleImageView) findViewById(R.id.img_avatar5);
		radar_view = (RadarScanView) findViewById(R.id.radar_view);
		// The centre avatar always shows the signed-in user.
		String user_avatar = getCurrentUser().getUser_avatar();
		img_avatar.setImageWithURL(this, user_avatar);
		img_avatar1.setOnClickListener(this);
		img_avatar2.setOnClickListener(this);
		img_avatar3.setOnClickListener(this);
		img_avatar4.setOnClickListener(this);
		img_avatar5.setOnClickListener(this);
	}

	/**
	 * Each call performs one reveal step. For example, with three users, the ticks at position 0,
	 * 1 and 2 fill img_avatar1 to img_avatar3. The fourth tick sees position 3 equal to the size,
	 * so it calls stopOrStart and opens the detail screen. With no users it calls stopOrStart and
	 * opens nothing.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The step was posted with a delay, so the activity may have been destroyed in the
			// meantime; in that case it does nothing.
			if (isDestroyed()) {
				return;
			}
			if (user_list.size() == 0) {
				radar_view.stopOrStart();
				return;
			}
			// Users past the fifth have no slot but still advance position through the default
			// branch, so the detail screen opens only after each of them has had its one-second
			// tick.
			if(position != user_list.size()) {
				switch (position) {
				case 0:
					img_avatar1.setImageWithURL(RadarWitesActivity.this,
							user_list.get(position).user_avatar);
					img_avatar1.setVisibility(View.VISIBLE);
					break;
				case 1:
					img_avatar2.setImageWithURL(RadarWitesActivity.this,
							user_list.get(position).user_avatar);
					img_avatar2.setVisibility(View.VISIBLE);
					break;
				case 2:
					img_avatar3.setImageWithURL(RadarWitesActivity.this,
							user_list.get(position).user_avatar);
					img_avatar3.setVisibility(View.VISIBLE);
					break;
				case 3:
					img_avatar4.setImageWithURL(RadarWitesActivity.this,
							user_list.get(position).user_avatar);
					img_avatar4.setVisibility(View.VISIBLE);
					break;
				case 4:
					img_avatar5.setImageWithURL(RadarWitesActivity.this,
							user_list.get(position).user_avatar);
					img_avatar5.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				position++;
				mHandler.postDelayed(runnable, 1000);
			}else {
				radar_view.stopOrStart();
				goToDetail();
			}
			
		}
	};
	private void goToDetail(){
		Intent intent = new Intent(this,RadarUserWitesActivity.class);
		INTENT_DATA data = new INTENT_DATA();
		// The whole list is copied, including users that never got an avatar slot.
		data.chat_user_list.addAll(user_list);
		intent.putExtra("data", data);
		startActivity(intent);
	}

	@Override
	public void net4userListSuccess(ArrayList<CHAT_USER> list) {
		this.user_list.clear();
		this.user_list.addAll(list);
		// The first tick comes after one second when users were found and after three seconds when
		// none were, so an empty result waits longer before stopOrStart is called.
		if (!isDestroyed()) {
			if (user_list.size() > 0) {
				mHandler.postDelayed(runnable, 1000);
			} else {
				mHandler.postDelayed(runnable, 3000);
			}
		}
	}

	@Override
	public void net4useruccess(MESSAGE msg) {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All five slots open the same full list rather than the user that was tapped.
		case R.id.img_avatar1:
		case R.id.img_avatar2:
		case R.id.img_avatar3:
		case R.id.img_avatar4:
		case R.id.img_avatar5:
			goToDetail();
			
			break;
			
		default:
			break;
		}
	}

}
