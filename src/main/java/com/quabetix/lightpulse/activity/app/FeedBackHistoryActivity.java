/*
 * Lists the user's submitted feedback with pull-to-refresh and paged loading. getData asks
 * ProfileModel.getMyFeedBackList for a page. Afterwards getFeedBackListSuccess reads
 * model.feedbacks and model.hasNext to fill the adapter and toggle paging. A LoadingPager sits in
 * state 2 until the first response. If that first load fails, it switches to state 3, whose retry
 * reloads from the start. Tapping a row opens the detail screen with that entry's opinion_id.
 */
package com.quabetix.lightpulse.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.EgFramework.view.MyListView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.FeedBackAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.PorfileModel.IFeedBackDelegate;
import com.quabetix.lightpulse.model.PorfileModel.ProfileModel;
import com.quabetix.lightpulse.protocol.FEEDBACK;

public class FeedBackHistoryActivity extends BaseWitesActivity implements XListView.IXListViewListener, IFeedBackDelegate, AdapterView.OnItemClickListener {

	private MyListView list_data;

	private NavigationBar navigationBar;

	private ProfileModel model;

	private FeedBackAdapter adapter;

	private LoadingPager loadingPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_activity_feedback_list);
		this.initView();
		this.initModel();
	}

	private void initModel() {
		this.model = new ProfileModel();
		// The first load starts only after initView, so callbacks find the list and pager ready.
		this.getData(false);
	}

	private void getData(boolean _load_more) {
		this.model.getMyFeedBackList(_load_more, this);
	}

	private void initView() {
		this.navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		this.navigationBar.setNavigationBarListener(this);

		this.loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
		// onMessageResponseFail checks state 2 to tell a failed first load from a failed refresh
		// or load-more.
		this.loadingPager.showPager(2);
		loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
			@Override
			public void networkRetry() {
				getData(false);
			}
		});

		this.list_data = (MyListView) findViewById(R.id.list_data);
		this.list_data.setXListViewListener(this, 0);
		// Load-more stays off until a response reports hasNext.
		this.list_data.setPullLoadEnable(false);
		this.list_data.setPullRefreshEnable(true);

		this.adapter = new FeedBackAdapter(this);
		this.list_data.setAdapter(this.adapter);
		this.list_data.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row object comes from the adapter and is cast to FEEDBACK to read its id.
		FEEDBACK feedback = (FEEDBACK) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, FeedBackDetailActivity.class);
		intent.putExtra("opinion_id", feedback.getOpinion_id());
		this.startActivity(intent);
	}

	@Override
	public void onRefresh(int id) {
		this.getData(false);
	}

	@Override
	public void onLoadMore(int id) {
		// Skips the request once the model reports no further page.
		if (this.model.hasNext) {
			this.getData(true);
		}
	}

	@Override
	public void getFeedBackListSuccess() {
		this.list_data.stopRefresh();
		this.list_data.stopLoadMore();
		// Each response re-decides whether paging is offered, from hasNext.
		this.list_data.setPullLoadEnable(this.model.hasNext);

		this.loadingPager.showPager(5);

		this.adapter.addDatas(this.model.feedbacks, true);
	}

	@Override
	public void onMessageResponseFail(String requestUrl, String msg, int type) {
		this.dimessProgress();
		// Login failures go to checkFailLogin. Otherwise, a failure while the pager is still in
		// state 2 shows state 3 with its retry, and a later failure stops both list animations and
		// shows the message.
		if (!this.checkFailLogin(type)) {
			if (loadingPager.getState() == 2) {
				loadingPager.showPager(3);
			} else {
				this.list_data.stopRefresh();
				this.list_data.stopLoadMore();
				this.showToast(msg);
			}
		}
	}

	@Override
	public void getFeedBackDetailSuccess(FEEDBACK detail) {

	}
}
