/*
 * Shows a shop's comments filtered by one of three rating tabs, above a header with the rating
 * counts and five label percentages. onCreate reads the shop's user_id, builds the views and then
 * requests the first page; ShopModel reports back through net4ShopDetailSuccess or
 * onMessageResponseFail. The header is filled only on the first success after is_fill is cleared,
 * while the list is replaced on every success. Tapping a tab changes type and reloads from the
 * first page. A successful return from the comment-writing screen reloads the list and refills the
 * header.
 */
package com.quabetix.lightpulse.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.activity.order.OrderCommentWitesActivity;
import com.quabetix.lightpulse.adapter.GridShopCommentAdapter;
import com.quabetix.lightpulse.adapter.ShopCommentAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.ShopModel.IShopDelegate;
import com.quabetix.lightpulse.model.ShopModel.ShopModel;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_PLACE;
import com.quabetix.lightpulse.widget.NoScrollGridView;

import java.util.ArrayList;

public class ShopCommentWitesActivity extends BaseWitesActivity implements
		View.OnClickListener, IShopDelegate, ShopCommentAdapter.OnAvatarClickListener {
	private ShopModel shopModel;
	private NavigationBar navigationBar;
	private XListView lv_content;
	private ShopCommentAdapter adapter;
	/**
	 * Holds PRAISE, MEDIUM or NEGATIVE; it is sent with every list request and decides which
	 * header tab setDefault marks.
	 */
	private int type;
	private final static int PRAISE = 0;
	private final static int MEDIUM = 1;
	private final static int NEGATIVE = 2;
	private LoadingPager loadingPager;
	private int user_id;
	/**
	 * Set after the first success so later pages and refreshes don't rebuild the header;
	 * onActivityResult clears it so new counts are shown.
	 */
	private boolean is_fill;
	private View header;
	private NoScrollGridView grid_content;
	private GridShopCommentAdapter gridShopCommentAdapter;
	/**
	 * Parallel to content_num: both lists are filled in the same order in fillContent, so index i
	 * pairs a caption with its percentage.
	 */
	private ArrayList<String> contents = new ArrayList<String>();
	private ArrayList<Integer> content_num = new ArrayList<Integer>();
	private View rl_praise;
	private View rl_medium;
	private View rl_negative;
	private TextView txt_praise_number;
	private TextView txt_medium_number;
	private TextView txt_negative_number;
	private View ll_bottom;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_activity_shop_comment);
		// A missing extra leaves user_id at 0, which is still sent to the model.
		user_id = getIntent().getIntExtra("user_id", 0);
		// initView has to run before initModel, because the first request's callbacks use the
		// list, pager and adapters created there.
		initView();
		initModel();
	}

	private void initModel() {
		this.shopModel = new ShopModel();
		this.type = PRAISE;
		getData(false);
	}

	private void getData(boolean is_more) {
		if (is_more) {
			shopModel.getMoreShopCommentList(user_id, type, this);
		} else {
			shopModel.getShopCommentList(user_id, type, this);
		}
	}

	private void initView() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);

		loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
		// getState() is compared with 2 on failure, so this state tells a first load apart from a
		// refresh or load-more.
		loadingPager.showPager(2);
		loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {

			@Override
			public void networkRetry() {
				getData(false);
			}
		});

		ll_bottom = findViewById(R.id.ll_bottom);
		btn_submit = (Button) findViewById(R.id.btn_submit);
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

		// lv_content must already be found, because initHeader adds the header to it; setDefault
		// follows because it uses the tab views found there.
		initHeader();
		setDefault();

		btn_submit.setOnClickListener(this);
		// Only users whose class is 0 keep the bottom bar with the submit button.
		if (getCurrentUser().getUser_class() != 0) {
			ll_bottom.setVisibility(View.GONE);
		}
		adapter = new ShopCommentAdapter(this);
		adapter.setListener(this);
		lv_content.setAdapter(adapter);
		gridShopCommentAdapter = new GridShopCommentAdapter(this);
		// grid_content is only assigned inside initHeader, so this must stay after that call.
		grid_content.setAdapter(gridShopCommentAdapter);
	}

	private void initHeader() {
		header = LayoutInflater.from(this).inflate(R.layout.lp_header_shop_comment, null);
		grid_content = (NoScrollGridView) header.findViewById(R.id.grid_content);
		rl_praise = header.findViewById(R.id.rl_praise);
		rl_medium = header.findViewById(R.id.rl_medium);
		rl_negative = header.findViewById(R.id.rl_negative);
		txt_praise_number = (TextView) header.findViewById(R.id.txt_praise_number);
		txt_medium_number = (TextView) header.findViewById(R.id.txt_medium_number);
		txt_negative_number = (TextView) header.findViewById(R.id.txt_negative_number);
		lv_content.addHeaderView(header);
		rl_praise.setOnClickListener(this);
		rl_medium.setOnClickListener(this);
		rl_negative.setOnClickListener(this);
	}

	private void fillContent(SHOP shop) {
		txt_praise_number.setText("" + shop.shop_good_evaluate);
		txt_medium_number.setText("" + shop.shop_common_evaluate);
		txt_negative_number.setText("" + shop.shop_bad_evaluate);
		// Both lists are cleared first, so a refill after onActivityResult replaces the five
		// entries rather than appending five more.
		content_num.clear();
		contents.clear();
		contents.add("款式好");
		contents.add("质量好");
		contents.add("包装好");
		contents.add("发货速度快");
		contents.add("售后服务好");
		content_num.add(sumContentValue(shop.lable_a, shop.shop_evaluate_num));
		content_num.add(sumContentValue(shop.lable_b, shop.shop_evaluate_num));
		content_num.add(sumContentValue(shop.lable_c, shop.shop_evaluate_num));
		content_num.add(sumContentValue(shop.lable_d, shop.shop_evaluate_num));
		content_num.add(sumContentValue(shop.lable_e, shop.shop_evaluate_num));
	}

	// Percentage of evaluations carrying a label, capped at 100
	private Integer sumContentValue(int content_num, int sum) {
		// Returns 0 when no evaluations exist, which avoids dividing by zero; otherwise, for
		// example, 3 labelled out of 8 gives 300 / 8 = 37 after integer truncation.
		if (sum <= 0) {
			return 0;
		}
		Integer value = 0;
		value = content_num * 100 / sum;
		if (value > 100) {
			return 100;
		}
		return value;
	}

	private void setDefault() {
		// Every tab is reset first, then only the current type is selected and disabled, so
		// tapping the active tab again sends no new request; an unknown type leaves all three
		// enabled.
		rl_praise.setSelected(false);
		rl_praise.setEnabled(true);
		rl_medium.setSelected(false);
		rl_medium.setEnabled(true);
		rl_negative.setSelected(false);
		rl_negative.setEnabled(true);
		switch (type) {
		case PRAISE:
			rl_praise.setSelected(true);
			rl_praise.setEnabled(false);
			break;

		case MEDIUM:
			rl_medium.setSelected(true);
			rl_medium.setEnabled(false);
			break;

		case NEGATIVE:
			rl_negative.setSelected(true);
			rl_negative.setEnabled(false);
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			Intent intent = new Intent(this, OrderCommentWitesActivity.class);
			intent.putExtra("user_id", user_id);
			startActivityForResult(intent, 1021);
			break;

		case R.id.rl_praise:
			// Each tab sets type before calling setDefault and getData, because both read it.
			type = PRAISE;
			setDefault();
			getData(false);
			showProgress(null);
			break;

		case R.id.rl_medium:
			type = MEDIUM;
			setDefault();
			getData(false);
			showProgress(null);
			break;

		case R.id.rl_negative:
			type = NEGATIVE;
			setDefault();
			getData(false);
			showProgress(null);
			break;

		default:
			break;
		}
	}

	@Override
	public void onAvatarClick(int position) {
		// The avatar is only acted on when the current user owns this shop; the list position is
		// passed on unchanged.
		if (getCurrentUser().getUser_id() == user_id) {
			LinkUtils.toUserPage(this, position);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1021 matches the request made from the submit button.
		if (resultCode == RESULT_OK && requestCode == 1021) {
			loadingPager.showPager(2);
			is_fill = false;
			getData(false);
			// Reports RESULT_OK to this screen's own caller, because a new comment was added.
			this.setResult(RESULT_OK, new Intent());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onMessageResponseFail(String action, String messageRsp, int flag) {
		dimessProgress();
		// When checkFailLogin reports true, nothing else is done.
		if (checkFailLogin(flag)) {
			return;
		}
		// A failure while the pager is still in its first-load state switches the pager to state
		// 3; otherwise the list's refresh or load-more animation is stopped and the server message
		// is shown.
		if (loadingPager.getState() == 2) {
			loadingPager.showPager(3);
		} else {
			lv_content.stopLoadMore();
			lv_content.stopRefresh();
			showToast(messageRsp);
		}
	}

	@Override
	public void net4ShopDetailSuccess(SHOP shop) {
		loadingPager.showPager(5);
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        // Load-more is enabled only while the model reports that another page exists.
        lv_content.setPullLoadEnable(shopModel.hasNext);
        if (!is_fill) {
			is_fill = true;
			fillContent(shop);
			gridShopCommentAdapter.setData(content_num, contents);
		}
		adapter.setData(shopModel.shop_comment_list);
	}

	@Override
	public void net4ShopListSuccess(ArrayList<SHOP> shop_list) {

	}

	@Override
	public void net4ShopPlaceListSuccess(ArrayList<SHOP_PLACE> shop_place_list) {

	}
}
