/*
 * Lists the users shared by the person with the given mobile. At the first level, tapping a user
 * opens the same screen one layer deeper. initModel reads "mobile" and "layer" from the intent and
 * fetches through SalesModel. net4GetUserListSuccess shows model.list with load-more off and puts
 * the count in the title.
 */
package com.quabetix.lightpulse.activity.sales;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.quabetix.lightpulse.activity.ListActivity;
import com.quabetix.lightpulse.adapter.sales.SaleUserAdapter;
import com.quabetix.lightpulse.model.sales.ISalesModeDelegate;
import com.quabetix.lightpulse.model.sales.SalesModel;
import com.quabetix.lightpulse.protocol.Sales;
import com.quabetix.lightpulse.protocol.USERX;

import java.util.List;

public class SalesUserListActivity extends ListActivity implements
		ISalesModeDelegate, AdapterView.OnItemClickListener {
	private SalesModel model;
	private SaleUserAdapter adapter;
	private String mobile;
	/**
	 * 0 for the screen opened from the share page; the second screen receives 1 and cannot drill
	 * further.
	 */
	private int layer = 0;

	@Override
	protected void initModel() {
		this.navigationBar.setNaviTitle("我分享的用户");
		mobile = getIntent().getStringExtra("mobile");
		layer = getIntent().getIntExtra("layer", 0);
		lv_content.setOnItemClickListener(this);
		model = new SalesModel();
		getData(false);
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View itemView,
			int position, long id) {
	}

	@Override
	protected void getData(boolean show) {
		model.getSalesList(mobile, show, SalesUserListActivity.this);
	}

	@Override
	protected int getDataCount() {
		return model.list.size();
	}

	@Override
	protected BaseAdapter createAdapter() {
		adapter = new SaleUserAdapter(this, model.list);
		return adapter;
	}

	@Override
	public void net4GetUserListSuccess(List<USERX> list) {
		lv_content.stopLoadMore();
		lv_content.stopRefresh();
		lv_content.setPullLoadEnable(false);
		if (loadingPager.getState() == 2) {
			if (model.list.size() == 0) {
				loadingPager.showPager(4);
			} else {
				loadingPager.showPager(5);
			}
		}
		setAdapter(false);
		// The count comes from the callback's list, not model.list; for example, three users give
		// a title ending "(3人)".
		navigationBar.setNaviTitle("我分享的用户(" + list.size() + "人)");
	}

	@Override
	public void net4GetUserSuccess(Sales sales) {
	}

	@Override
	public void net4SetSuccess(Sales sales) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// only the first level opens the users shared by the clicked user
		if (layer == 0) {
			USERX item = (USERX) parent.getItemAtPosition(position);
			Intent intent = new Intent(SalesUserListActivity.this,
					SalesUserListActivity.class);
			intent.putExtra("mobile", item.userMobile);
			// Passing layer + 1 makes the child screen's layer 1, so its onItemClick check fails.
			intent.putExtra("layer", layer + 1);
			startActivity(intent);
		}
	}

}
