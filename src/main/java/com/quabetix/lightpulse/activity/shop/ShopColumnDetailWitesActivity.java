/*
 * Shows a shop column: a header WebView with the column's page above a paged comment list, reusing
 * the article layouts with the shop row hidden. onCreate reads the column, an owner flag and a
 * share link from the intent, builds the views, then asks ColumnModel for the first comment page.
 * net4columnDetailSuccess stores the returned column, loads its URL and builds or refreshes the
 * adapter. A posted comment is inserted at the top of the model's list. Tapping an avatar opens a
 * user page only when the intent marked the shop as the current user's own.
 */
package com.quabetix.lightpulse.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.ShareUtils;
import com.quabetix.lightpulse.adapter.ColumnCommentAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.ColumnModel.ColumnModel;
import com.quabetix.lightpulse.model.ColumnModel.IColumnModelDelegate;
import com.quabetix.lightpulse.protocol.COLUMN_COMMENT;
import com.quabetix.lightpulse.protocol.SHOP_COLUMN;

import java.util.ArrayList;

/**
 * 企业专栏列表详情Activity
 */
public class ShopColumnDetailWitesActivity extends BaseWitesActivity implements IColumnModelDelegate, View.OnClickListener, ColumnCommentAdapter.OnAvatarClick{
	/**
	 * navigationBar
	 */
	private NavigationBar navigationBar;
	/**
	 * loadingPager
	 */
	private LoadingPager loadingPager;
	/**
	 * 商家专栏评论列表
	 */
	private XListView lv_content;
	/**
	 * 商家专栏评论列表Adapter
	 */
	private ColumnCommentAdapter adapter;
	/**
	 * 商家专栏Model
	 */
	private ColumnModel columnModel;
	/**
	 * 头部与评论布局
	 */
	private View header;
	/**
	 * 头部Header显示WebView
	 */
	private WebView webView;
	
	/**
	 * 头部店铺信息布局，此页面中隐藏
	 */
	private View rl_shop;
	
	/**
	 * 传入:店铺专栏实体类
	 */
	private SHOP_COLUMN shop_column;
	
	/**
	 * 评论内容框
	 */
	private EditText edit_content;
	/**
	 * send
	 */
	private View ll_send;
	/**
	 * 是否是当前登录人的店铺
	 */
	private boolean isMyShop;
	
    /**
     * Share link taken from the intent; getStringExtra gives null when the caller passed none.
     */
    private String down_url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_activity_shop_article);
		shop_column = (SHOP_COLUMN) getIntent().getSerializableExtra("shop_column");
		// Defaults to false, and then avatar taps do nothing.
		isMyShop = getIntent().getBooleanExtra("ismy", false);
		 down_url = getIntent().getStringExtra("down_url");
		initView();
		initModel();
	}
	
	/**
     * 初始化model
     */
    private void initModel(){
    	columnModel = new ColumnModel();
    	getData(false);
    }
    
    /**
     * 获取数据
     */
    private void getData(boolean loadmore){
    	// true fetches the next comment page and false the first; both results come back to this
    	// activity.
    	if(loadmore){
    		columnModel.getMoreColumnComment(shop_column.shop_column_id, this);
    	}
    	else{
    		columnModel.getColumnComment(shop_column.shop_column_id, this);
    	}
    }
	
	/**
     * 初始化View
     */
	private void initView(){
    	navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
    	// Replaced further down by the anonymous listener that handles share and back.
    	navigationBar.setNavigationBarListener(this);
    	navigationBar.setNaviTitle("企业专栏");
    	
    	loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
    	loadingPager.showPager(2);//加载中
    	loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
    		@Override
    		public void networkRetry() {
    			getData(false);
    		}
    	});
    	
    	ll_send = findViewById(R.id.ll_send);
    	lv_content = (XListView) findViewById(R.id.lv_content);
    	edit_content = (EditText) findViewById(R.id.edit_content);
    	
    	header = LayoutInflater.from(this).inflate(R.layout.lp_activity_shop_article_header, null);
    	rl_shop = header.findViewById(R.id.rl_shop);
    	webView = (WebView) header.findViewById(R.id.webView);
    	
    	// GONE also removes the shop row's space, leaving only the WebView in the header.
    	rl_shop.setVisibility(View.GONE);
    	lv_content.addHeaderView(header);
    	ll_send.setOnClickListener(this);
    	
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
    	
    	edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 4 is the IME send action; returning false keeps the editor's default handling.
				if(actionId == 4){//发送
					comment();
				}
				return false;
			}
		});
    	
    	// Replaces the listener set above; sharing passes only down_url, with an empty title, text
    	// and image.
    	navigationBar.setNavigationBarListener(new NavigationBar.NavigationBarListener() {
			
			@Override
			public void navigationRight() {
				ShareUtils.showShareActivity(ShopColumnDetailWitesActivity.this, "", "", "", down_url, false);
			}
			
			@Override
			public void navigationLeft() {
				finish();
			}
		});
    }
    
    /**
     * 填充数据
     */
    private void fillData(){
    	// Called on each successful detail response, so the WebView reloads the column URL each
    	// time.
    	webView.loadUrl(shop_column.shop_column_url);
    }
    /**
     * 设置adapter
     */
    private void setAdapter(){
    	// Creates the adapter once over columnModel.comment_list and afterwards only notifies it,
    	// so in-place list changes appear.
    	if(adapter != null && lv_content.getAdapter()!= null){
    		adapter.notifyDataSetChanged();
    	}
    	else{
    		adapter = new ColumnCommentAdapter(ShopColumnDetailWitesActivity.this,columnModel.comment_list);
    		adapter.setOnAvatarClick(this);
    		lv_content.setAdapter(adapter);
    	}
    }
    
    /**
     * 评论文章中的内容
     */
    private void comment(){
    	// Empty text is ignored with no message, but text made only of spaces is still sent; the
    	// box is cleared before the server replies.
    	if(!TextUtils.isEmpty(edit_content.getText().toString())){
    		showProgress("评论中...");
    		columnModel.commentColumn(shop_column.shop_column_id, edit_content.getText().toString(), this);
    		edit_content.setText("");
    	}
    }
	
	@Override
	public void net4columnDetailSuccess(SHOP_COLUMN column) {
		// Replaces the column from the intent with the server's copy before fillData reads its
		// URL.
		this.shop_column = column;
		loadingPager.showPager(5);//加载成功
		lv_content.setPullLoadEnable(columnModel.hasNext);
		lv_content.stopLoadMore();
		lv_content.stopRefresh();
		
		fillData();
		setAdapter();
	}

	@Override
	public void net4columnListSuccess(ArrayList<SHOP_COLUMN> list) {
		
		
	}

	@Override
	public void net4columnCommentSuccess(COLUMN_COMMENT comment) {
		showToast("评论成功");
		//加入评论到List，并刷新列表
		columnModel.comment_list.add(0, comment);
		// Shows the comment just inserted at index 0 without reloading the comment page.
		setAdapter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_send:
			comment();
			break;
		default:
			break;
		}
	}

	@Override
	public void onAvatarClick(int user_id) {
		if(isMyShop){
			LinkUtils.toUserPage(ShopColumnDetailWitesActivity.this, user_id);
		}
	}

	@Override
	public void onMessageResponseFail(String requestType, String result, int resultCode) {
		dimessProgress();
		boolean isLogin = checkFailLogin(resultCode);
		if(!isLogin){	
			// If the pager is still in initView's state, nothing has loaded, so the failure pager
			// with retry is shown; otherwise the loaded list stays, its spinners stop and the
			// message is toasted.
			if(loadingPager.getState() == 2){
				loadingPager.showPager(3);//加载失败
			}
			else{
				lv_content.stopLoadMore();
				lv_content.stopRefresh();
				showToast(result);
			}
		}
	}
}
