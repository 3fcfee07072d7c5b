/*
 * Shows one article with a paged list of comments. A header above the list holds a WebView of the
 * article page and the shop's name, logo, time and follow button. onCreate resolves the article
 * id, then loads the comments through ArticleModel; net4ShopArticleSuccess replaces shop with the
 * server's copy, fills the header and builds or refreshes the comment adapter. Posting a comment,
 * following and unfollowing go through ArticleModel and ShopModel, and their success callbacks
 * patch the local list or shop.is_col instead of reloading. The WebView is paused and resumed
 * along with the activity.
 */
package com.quabetix.lightpulse.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.ProtocolConst;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.AppDataUtils;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.ShareUtils;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.adapter.ArticleCommentAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.ArticleModel.ArticleModel;
import com.quabetix.lightpulse.model.ArticleModel.IArticleModelDelegate;
import com.quabetix.lightpulse.model.ShopModel.IShopAttentionDelegate;
import com.quabetix.lightpulse.model.ShopModel.ShopModel;
import com.quabetix.lightpulse.protocol.ARTICLE_COMMENT;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.widget.ClearEditText;

/**
 * 详情页：在某个文章中，使用webview显示html文档，并显示全部评论
 * 跳出：可以跳入用户主页和店铺主页
 * 分享：调用 {@link ShareUtils} 来统一分享
 */
public class ShopArticleDetailWitesActivity extends BaseWitesActivity implements View.OnClickListener, 
                                    IArticleModelDelegate, IShopAttentionDelegate, ArticleCommentAdapter.OnAvatarClickListener {
	private NavigationBar navigationBar;//自定义导航栏，左右均有Button，中间是TextView
	private LoadingPager loadingPager;//通用加载控件
	private XListView lv_content;//列表评论
	private ArticleCommentAdapter adapter;//文章评论适配器
	private ArticleModel articleModel;//文章评论Model
	private ShopModel shopModel;//店铺信息Model
	private View ll_send;//发送评论布局
	private ClearEditText edit_content;//评论输入框
	private SHOP shop;//店铺实体类
	/**
	 * Stays -1 when neither the intent nor the shop supplies an id.
	 */
	private int articleId;//当前文章ID
	/**
	 * Set only when the WebView's onPause call succeeded, so onResume resumes only what was
	 * actually paused.
	 */
	private boolean isOnPause = false;
	
		private View header;
		private WebView webView;
		private RelativeLayout rl_shop;//头部店铺信息布局
			private WebImageView img_shop;//店铺LOGO
			private TextView txt_name;//店铺名
			private TextView txt_time;//时间
			private TextView txt_chat;//聊店按钮
			private TextView txt_attention;//关注按钮
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.lp_activity_shop_article);
		shop = (SHOP) getIntent().getSerializableExtra("shop");
		// With no "articleid" extra, the default of -1 triggers the fallback to the shop's article
		// id; if the shop is also missing, requests are made with -1.
		articleId = getIntent().getIntExtra("articleid", -1);//获取到articleId
		if(articleId < 0 && shop != null){
			articleId = shop.article_admin_id;
		}
		// Views are built first because the callbacks triggered by getData write into them.
		initView();//初始化View
		initModel();
	}
	
	/**
     * 初始化Model
     */
    private void initModel(){
	    	articleModel = new ArticleModel();
	    	shopModel = new ShopModel();
	    	getData(false);
    }
    
    /**
     * 获取评论信息
     */
    private void getData(boolean loadmore){
	    	// true fetches the next comment page and false the first; both answer through this
	    	// activity's delegate methods.
	    	if(loadmore){
	    		articleModel.getArticleMoreComment(articleId, this);
	    	}
	    	else{
	    		articleModel.getArticleComment(articleId, this);
	    	}
    }
    
	/**
	 * 初始化View
	 */
	private void initView(){
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(new NavigationBar.NavigationBarListener() {
			@Override
			public void navigationRight() {
				// Sharing is skipped until a shop is known and the app URL is set; the shared link
				// combines the article id with the current user's mobile number.
				if(shop != null && !StringUtils.isEmpty(AppDataUtils.getAppUrl())){
					ShareUtils.showShareActivity(ShopArticleDetailWitesActivity.this, shop.article_admin_title, "", shop.article_admin_pic, ProtocolConst.getArticleidSharpUrl(articleId,getCurrentUser().getUser_mobile()), false);
				}
			}
			
			@Override
			public void navigationLeft() {
				finish();
			}
		});
		
		loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
		loadingPager.showPager(2);//加载中
		loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
			@Override
			public void networkRetry() {
				getData(false);
			}
		});
		
		lv_content = (XListView) findViewById(R.id.lv_content);
		edit_content = (ClearEditText) findViewById(R.id.edit_content);
		ll_send = findViewById(R.id.ll_send);
		
			// Inflated without a parent and added as a list header, so the article and the shop
			// row scroll together with the comments.
			header = LayoutInflater.from(this).inflate(R.layout.lp_activity_shop_article_header, null);
			webView = (WebView) header.findViewById(R.id.webView);
			rl_shop = (RelativeLayout) header.findViewById(R.id.rl_shop);
				txt_name = (TextView) header.findViewById(R.id.txt_name);
				txt_time = (TextView) header.findViewById(R.id.txt_time);
				txt_attention = (TextView) header.findViewById(R.id.txt_attention);
				txt_chat = (TextView) header.findViewById(R.id.txt_chat);
				img_shop = (WebImageView) header.findViewById(R.id.img_shop);
			rl_shop.setOnClickListener(this);
		lv_content.addHeaderView(header);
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
				// 4 is the IME send action; returning false lets the editor still do its default
				// handling.
				if(actionId == 4){//发送
					comment();
				}
				return false;
			}
		});
		ll_send.setOnClickListener(this);
		txt_attention.setOnClickListener(this);
		txt_chat.setOnClickListener(this);
	}
	
	/**
	 * 填充数据
	 */
	private void fillData(){
		// With no shop the header stays blank; otherwise this runs on each successful load.
		if(shop == null){
			return;
		}
		webView.loadUrl(shop.article_admin_url);
		txt_name.setText(shop.shop_name);
		img_shop.setImageWithURL(this, shop.shop_logo);
		txt_time.setText(DateUtil.getFullTimeString2(shop.article_admin_time));
		
		// The shop's owner gets no follow button; INVISIBLE keeps the button's space in the row.
		if(getCurrentUser().getUser_id() == shop.user_id){
			txt_attention.setVisibility(View.INVISIBLE);
		}
		else{
			txt_attention.setVisibility(View.VISIBLE);
			// is_col is 1 when followed; net4addAttentionSuccess and net4cancelAttention keep it
			// and this label in step.
			if(shop.is_col == 1){
				txt_attention.setText("已关注");
			}
			else{
				txt_attention.setText("+关注");
			}
		}
	}
	
	/**
     * 设置Adapter并初始化
     */
    private void setAdapter(){
    		// The adapter is given articleModel.comment_list itself, so later changes to that list
    		// appear after notifyDataSetChanged.
    		if(adapter != null && lv_content.getAdapter()!= null){
    			adapter.notifyDataSetChanged();
    		}
    		else{
    			adapter = new ArticleCommentAdapter(ShopArticleDetailWitesActivity.this, articleModel.comment_list);
    			adapter.setListener(ShopArticleDetailWitesActivity.this);
    			lv_content.setAdapter(adapter);
    		}
    }
    
    /**
     * 评论文章中的内容
     */
    private void comment(){
	    	// The blank check uses the trimmed text but the untrimmed text is sent; the box is
	    	// cleared at once, before the server answers.
	    	if(!TextUtils.isEmpty(edit_content.getText().toString().trim())){
	    		showProgress("评论中...");
	    		articleModel.commentArticle(articleId, edit_content.getText().toString(), this);
	    		edit_content.setText("");
	    	}
	    	else{
	    		showToast("文字不能为空");
	    	}
    }

	@Override
	public void onClick(View v) {
		// Every button here, including send, does nothing until a shop has loaded.
		if(shop == null){
			return;
		}
		switch (v.getId()) {
		case R.id.rl_shop:
			// The shop row and the chat button both open the shop's page.
			LinkUtils.toShopPage(this, shop.user_id, "BusinessHome");
			break;
		case R.id.ll_send:
			comment();
			break;
		case R.id.txt_chat:
			LinkUtils.toShopPage(this, shop.user_id, "BusinessHome");
			break;
		case R.id.txt_attention:
			// Toggles based on the current is_col; the label changes only in the success
			// callbacks.
			if(shop.is_col == 1){//取消关注
				shopModel.cancelAttention(shop.shop_id, this);
			}
			else{
				shopModel.addAttention(shop.shop_id, this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void net4ShopArticleSuccess(SHOP shop4Article) {
		// Replaces the shop from the intent so that follow state and share data match the server.
		this.shop = shop4Article;
		loadingPager.showPager(5);//加载成功
		lv_content.setPullLoadEnable(articleModel.hasNext);
		lv_content.stopLoadMore();
		lv_content.stopRefresh();
		fillData();
		setAdapter();
	}

	@Override
	public void net4CommentArticleSuccess(ARTICLE_COMMENT articleComment) {
		showToast("评论成功");
		closeKeyboard(edit_content);
		//加入评论内容
		articleModel.comment_list.add(0, articleComment);
		// After the new comment is put first, this notifies the existing adapter, or builds one if
		// there is none yet.
		setAdapter();
	}

	@Override
	public void net4addAttentionSuccess() {
		shop.is_col = 1;
		showToast("关注成功");
		txt_attention.setText("已关注");
	}

	@Override
	public void net4cancelAttention() {
		shop.is_col = 0;
		showToast("已取消");
		txt_attention.setText("+关注");
	}
	
	@Override
	public void onAvatarClick(int user_id) {
		if(shop == null){
			return;
		}
		LinkUtils.toUserPage(ShopArticleDetailWitesActivity.this, user_id);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if(webView != null){
				// Called by reflection; any exception is printed and isOnPause stays false.
				webView.getClass().getMethod("onPause").invoke(webView,(Object[])null);
				isOnPause = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Skips the resume when the matching pause did not happen.
			if(isOnPause){
				if(webView != null){
					webView.getClass().getMethod("onResume").invoke(webView,(Object[])null);
				}
				isOnPause = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMessageResponseFail(String requestType, String result, int resultCode) {
		dimessProgress();
		boolean isLogin = checkFailLogin(resultCode);
		if(!isLogin){	
			// If the pager is still in the state set in initView, nothing has loaded, so the full
			// failure pager with retry is shown; otherwise the list stays, its spinners stop and
			// the message is toasted.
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
