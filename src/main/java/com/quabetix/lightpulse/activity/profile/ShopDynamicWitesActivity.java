/*
 * Shows the shop's dynamic feed with pull to refresh, paging, likes, comments and sharing.
 * onCreate reads down_url, then initView sets up the loading pager and list listeners, and
 * initModel fetches the first page through profileModel. The model answers through
 * net4shopDynamicListSuccess or onMessageResponseFail. The list on screen is
 * profileModel.dynamic_list itself, shared by the adapter and the like handler. A like is applied
 * to that list at once and redrawn in place while dynamicModel sends the request; the success
 * callbacks for that request do nothing here.
 */
package com.quabetix.lightpulse.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ShareUtils;
import com.quabetix.lightpulse.activity.Business.DynamicCommentWitesActivity;
import com.quabetix.lightpulse.adapter.CompanyDynamicAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.DynamicModel.DynamicModel;
import com.quabetix.lightpulse.model.DynamicModel.IDynamicModelDelegate;
import com.quabetix.lightpulse.model.PorfileModel.IProfileModelDelegate;
import com.quabetix.lightpulse.model.PorfileModel.ProfileModel;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.DYNAMIC;
import com.quabetix.lightpulse.protocol.DYNAMIC_COMMENT;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_COMMENT;

import java.util.ArrayList;

public class ShopDynamicWitesActivity extends BaseWitesActivity implements IProfileModelDelegate, CompanyDynamicAdapter.CompanyDynamicListener, IDynamicModelDelegate {
	private NavigationBar navigationBar;
	private XListView lv_content;
	private LoadingPager loadingPager;
	private CompanyDynamicAdapter adapter;
	private ProfileModel profileModel;
	/**
	 * Link given by the caller under "down_url"; it is the share target for every row.
	 */
	private String down_url;
	private DynamicModel dynamicModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_activity_shop_dynamic);
		down_url = getIntent().getStringExtra("down_url");
		initView();
		initModel();
	}

	private void initModel() {
		dynamicModel = new DynamicModel();
		profileModel = new ProfileModel();
		// This first fetch runs after initView, because the callbacks update loadingPager and
		// lv_content.
		getData(false);
	}

	/** 拉取动态 */
	private void getData(boolean more) {
		if (more) {
			profileModel.getMoreDynamicList(this);
		} else {
			profileModel.getDynamicList(this);
		}
	}

	private void initView() {
		loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
		// onMessageResponseFail checks for state 2 to tell a failed first load from a failed
		// refresh or page load.
		loadingPager.showPager(2);
		loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
			@Override
			public void networkRetry() {
				// Retry always reloads the first page.
				getData(false);
			}
		});
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		navigationBar.setNaviTitle("店铺动态");
		lv_content = (XListView) findViewById(R.id.lv_content);

		lv_content.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh(int id) {
				getData(false);
			}

			@Override
			public void onLoadMore(int id) {
				getData(true);
			}
		}, 0);
	}

	private void setAdapter() {
		// The adapter wraps profileModel.dynamic_list once; later pages and refreshes only notify
		// it, so new rows must arrive in that same list object.
		if (adapter != null && lv_content.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new CompanyDynamicAdapter(this, profileModel.dynamic_list);
			adapter.setCompanyDynamicListener(this);
			lv_content.setAdapter(adapter);
		}
	}

	private void updateZan(int position) {
		int firstPostion = lv_content.getFirstVisiblePosition();
		// index is the row's offset from the first visible row; a negative value means the row has
		// scrolled above the screen, and it is skipped. The child index adds one more: with
		// position 7 and row 5 first visible, child 3 is read.
		int index = position - firstPostion;
		if (index >= 0) {
			View view = lv_content.getChildAt(position - lv_content.getFirstVisiblePosition() + 1);
			if (view.getTag() instanceof CompanyDynamicAdapter.ViewHolder) {
				CompanyDynamicAdapter.ViewHolder holder = (CompanyDynamicAdapter.ViewHolder) view.getTag();
				holder.bt_like.setSelected(profileModel.dynamic_list.get(position).praise == 1);
				holder.bt_like.setText(profileModel.dynamic_list.get(position).shop_dynamic_num + "");
			}
		}
	}

	/** 网络请求回调 */

	@Override
	public void net4userListSuccess(ArrayList<CHAT_USER> list) {

	}

	@Override
	public void net4shopListSuccess(ArrayList<SHOP> list) {

	}

	@Override
	public void net4shopCommentListSuccess(ArrayList<SHOP_COMMENT> list) {

	}

	@Override
	public void net4dynamicListSuccess(ArrayList<DYNAMIC> list) {

	}

	@Override
	public void net4shopDynamicListSuccess(ArrayList<DYNAMIC> list) {
		loadingPager.showPager(5);
		lv_content.stopLoadMore();
		lv_content.stopRefresh();
		// Load more stays enabled only while the model reports another page.
		lv_content.setPullLoadEnable(profileModel.hasNext);
		setAdapter();
	}

	@Override
	public void onMessageResponseFail(String command, String message, int code) {
		dimessProgress();
		if (this.checkFailLogin(code)) {
			return;
		}
		// A failure during the first load only switches the pager; later failures stop the pull
		// indicators and show the message.
		if (loadingPager.getState() == 2) {
			loadingPager.showPager(5);
		} else {
			lv_content.stopRefresh();
			lv_content.stopLoadMore();
			showToast(message);
		}
	}

	/** 动态点击回调 */
	@Override
	public void clickPraise(int position) {
		// Optimistic toggle: praise flips between 1 and 0 and the count moves by one before any
		// reply, so an unliked item at 12 becomes liked at 13. The request is sent by
		// shop_dynamic_id.
		if (profileModel.dynamic_list.get(position).praise == 1) {
			dynamicModel.cancelPraiseDynamic(profileModel.dynamic_list.get(position).shop_dynamic_id, this);
			profileModel.dynamic_list.get(position).praise = 0;
			profileModel.dynamic_list.get(position).shop_dynamic_num--;
		} else {
			dynamicModel.praiseDynamic(profileModel.dynamic_list.get(position).shop_dynamic_id, this);
			profileModel.dynamic_list.get(position).praise = 1;
			profileModel.dynamic_list.get(position).shop_dynamic_num++;
		}
		// Only the visible row is redrawn, not the whole list.
		updateZan(position);
	}

	@Override
	public void clickComment(int position) {
		Intent intent = new Intent(this, DynamicCommentWitesActivity.class);
		intent.putExtra("shop_dynamic_id", profileModel.dynamic_list.get(position).shop_dynamic_id);
		startActivity(intent);
	}

	@Override
	public void clickShare(int position) {
		// The same link is shared whichever row was tapped; the other text arguments are empty.
		ShareUtils.showShareActivity(this, "", "", "", down_url,  false);

	}

	@Override
	public void net4addDynamicSuccess() {

	}

	@Override
	public void net4praiseDynamicSuccess(DYNAMIC dynamic) {

	}

	@Override
	public void net4commentDynamicSuccess(DYNAMIC_COMMENT dynamic_comment) {

	}

	@Override
	public void net4dynamicDetailSuccess(ArrayList<DYNAMIC_COMMENT> list) {

	}
}
