/*
 * Shows the current user's shop-grade page in a WebView, picking the page from the user's
 * shop_grade value and wiring the navigation bar, back, forward and reload buttons and the
 * hardware back key to the WebView's history. onCreate builds the views first, then asks the
 * shared UserModel for the server's user info, with this activity as the delegate that receives
 * the reply in net4userInfo. Link taps inside the page never navigate the WebView; a non-empty
 * link opens the phone dialer instead.
 */
package com.quabetix.lightpulse.activity.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mykar.framework.commonlogic.model.LogicService;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.UserModel.IUserModelDelegate;
import com.quabetix.lightpulse.model.UserModel.UserModel;
import com.quabetix.lightpulse.protocol.USER;

/**
 * Acts as the IUserModelDelegate, so UserModel calls back into the three net4 methods below.
 */
public class GradeWitesActivity extends BaseWitesActivity implements IUserModelDelegate{
	private WebView webView;
	private NavigationBar navigationBar;
	private TextView title;// title(தலைப்பிற்கு)
	private ImageView back;
	private ImageView web_back;// 返回
	private ImageView goForward;//  ஃபார்வர்டு
	private ImageView reload;
	private String type;
	private UserModel userModel;
	private TextView txt_grade;
	private ImageView img_grade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		initView();
		initModel();
	}

	private void initModel() {
		// Fetches the singleton UserModel through LogicService, so other screens share the same
		// instance.
		userModel = LogicService.getSingletonManagerForClass(UserModel.class);
		// Passing this makes the reply arrive in net4userInfo.
		userModel.getSvrUserInfo(this);
	}

	private void initView() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		navigationBar.setNaviTitle("我的等级");
		webView = (WebView) findViewById(R.id.webview_webView);

		webView.getSettings().setJavaScriptEnabled(true); // สนับสนุนเอฟเฟ็คจาวาสคริปท์

		webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {

						// any link opens the dialer with the service number
						if(!TextUtils.isEmpty(url)){
							Intent intent = new Intent(Intent.ACTION_DIAL);
							Uri data = Uri.parse("tel:" + "000-00000000");
							intent.setData(data);
							startActivity(intent);

							return true;
						}
							// Both branches return true, so the WebView itself never loads a
							// tapped link.
							return true;

					}

					@Override
					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {

						Toast.makeText(GradeWitesActivity.this
								.getApplicationContext(), "网络连接失败 ,请连接网络。",
								Toast.LENGTH_SHORT).show();
					}
				});

		// Calling this setter again after the one above replaces the activity as the listener with
		// this anonymous one.
		navigationBar.setNavigationBarListener(new NavigationBar.NavigationBarListener() {// தலைப்பு அமைப்புகளை அமுல்படுத்த NavigationBar க்கு இலக்கு

					@Override
					public void navigationRight() {

					}

					@Override
					public void navigationLeft() {
						GradeWitesActivity.this.finish();
					}
				});
		// வலைக் காட்சி
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// சிறந்த பயனர் அனுபவத்திற்கு ஜாவாஸ்கிரிப்ட் ஆதரவு  வழங்கு
		webSettings.setBuiltInZoomControls(false);
		String deng_grade = null;
		// Maps grade to page type with an offset of one, for example shop_grade 1 loads type=2.
		switch (getCurrentUser().getShop_grade()) {
		case 0:
			deng_grade = "http://admin.grade-app.example/Application/App/View/grade.html?type=1";
			break;
		case 1:
			deng_grade = "http://admin.grade-app.example/Application/App/View/grade.html?type=2";
			break;
		case 2:
			deng_grade = "http://admin.grade-app.example/Application/App/View/grade.html?type=3";
			break;

		default:
			break;
		}
		// A grade outside 0 to 2 leaves deng_grade null, so nothing is loaded and the page stays
		// blank.
		if (deng_grade != null) {
			webView.loadUrl(deng_grade);
		}

		web_back = (ImageView) findViewById(R.id.web_back);
		web_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no history, the tap does nothing and the activity stays open.
				if (webView.canGoBack()) {
					webView.goBack();
				}

			}
		});
		goForward = (ImageView) findViewById(R.id.goForward);// முன்.
		goForward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				webView.goForward();

			}
		});
		reload = (ImageView) findViewById(R.id.reload);// உலாவி மீண்டும் புதுப்பிக்கவும்
		reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				webView.reload();
			}
		});

	}

	@Override
	protected void onDestroy() {

		// The WebView is destroyed before super.onDestroy, while the activity is still being torn
		// down.
		webView.destroy();
		super.onDestroy();

	}
	//வலை செயல்பாடு KEYCODE_BACK கீழ் அழுத்தவும்
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and closes the activity only when none is left.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.goBack();

			} else {
				this.finish();
			}
		}
		// Returns true for every key, including keys other than back, so none reach the default
		// handling.
		return true;
	}

	@Override
	public void net4userInfo(USER user) {
		// When either view is null, the method returns without showing anything.
		if (img_grade == null || txt_grade == null) {
			return;
		}
		// Grades 0, 1 and 2 each get their own big icon and label; any other value leaves both
		// views unchanged.
		switch (user.getShop_grade()) {
		case 0:
			img_grade.setImageResource(R.mipmap.lp_img_normal_big);
			txt_grade.setText("当前等级：普通");
			break;
		case 1:
			img_grade.setImageResource(R.mipmap.lp_img_gold_big);
			txt_grade.setText("当前等级：黄金");
			break;
		case 2:
			img_grade.setImageResource(R.mipmap.lp_img_diamond_big);
			txt_grade.setText("当前等级：钻石");
			break;

		default:
			break;
		}

	}
	@Override
	public void net4userUpdateSuccess(USER user) {
		
	}

	@Override
	public void net4updateImgSuccess() {
		
	}

}
