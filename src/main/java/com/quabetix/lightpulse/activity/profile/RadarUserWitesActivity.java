/*
 * Shows the users found by the radar scan, taken from the INTENT_DATA passed in under the "data"
 * extra. onCreate reads that extra before calling initView, because initView binds the adapter to
 * intent_data.chat_user_list and wires row taps that read the same list. Tapping a row opens that
 * user's page, and pull to refresh and load more are turned off because the list is fixed.
 */
package com.quabetix.lightpulse.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.adapter.AttentionAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.protocol.INTENT_DATA;

public class RadarUserWitesActivity extends BaseWitesActivity {
	private NavigationBar navigationBar;
	private XListView lv_content;
	private LoadingPager loadingPager;
	private INTENT_DATA intent_data;
	private AttentionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_activity_attention);
		// The key "data" matches the extra that RadarWitesActivity.goToDetail puts; if the extra
		// is missing, intent_data is null.
		intent_data = (INTENT_DATA) getIntent().getSerializableExtra(
				"data");
		initView();
	}

	private void initView() {
		loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
		loadingPager.showPager(5);

		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		navigationBar.setNaviTitle("雷达扫客");
		lv_content = (XListView) findViewById(R.id.lv_content);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of the data, so tapping row 1 opens chat_user_list
				// entry 0.
				LinkUtils.toUserPage(RadarUserWitesActivity.this, intent_data.chat_user_list.get(position-1).user_id);
			}
		});
		lv_content.setPullLoadEnable(false);
		lv_content.setPullRefreshEnable(false);
		setAdapter();
	}

	private void setAdapter() {
		// The adapter is built only once around the list; any later call just tells it the list
		// changed.
		if (adapter != null && lv_content.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new AttentionAdapter(RadarUserWitesActivity.this,
					intent_data.chat_user_list);
			lv_content.setAdapter(adapter);
		}
	}
}
