/*
 * Login screen: takes a phone number and password, sends them through AccountModel, and reacts to
 * the delegate callbacks. A login is first sent with the LOGINCHECK tag; loginoutSuceess with tag
 * 0 sends it again with LOGIN, and any other tag shows the device-binding warning. One
 * confirmation popup is used for two jobs, and the isCall flag tells choose4Sure whether
 * confirming dials the phone number or forces the login. On success the screen posts
 * EventNotifyUser and EventLogin and returns to EgMainActivity, both from LoginSucess and from
 * handleMessage with what 0. The screen also shows the agreement links, the forgot-password and
 * register entries, and a double-back exit.
 */
package com.quabetix.lightpulse.activity.account;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.EgFramework.model.ActivityManager;
import com.quabetix.EgFramework.view.ToastView;
import com.quabetix.lightpulse.PopWindow.PopView_chooseCancelOrSure;
import com.quabetix.lightpulse.ProtocolConst;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.AppDataUtils;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.activity.EgMainActivity;
import com.quabetix.lightpulse.activity.WebViewWitesActivity;
import com.quabetix.lightpulse.broadcastEvent.EventLogin;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyUser;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.LoginModel.ILoginModelDelegate;
import com.quabetix.lightpulse.model.accountModel.AccountModel;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.lightpulse.widget.ClearEditText;
import com.quabetix.permission.PermissionGen;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginWitesActivity extends BaseWitesActivity implements View.OnClickListener, ILoginModelDelegate, NavigationBar.NavigationBarListener, PopView_chooseCancelOrSure.OnPop_CancelOrSureLister {

	private ClearEditText edit_mob;
	private ClearEditText edit_pwd;
	private TextView txt_login;
	private TextView txt_forget_pwd;
	private TextView txt_register;
	/**
	 * Tags passed to AccountModel.login: LOGINCHECK on the first attempt, LOGIN when the login is
	 * retried after loginoutSuceess or confirmed from the popup.
	 */
	private int LOGINCHECK = 0;
	private int LOGIN = 1;
	private String msg;
	private View topview_left_layout;
	private CheckBox ckb_ok;
	private PopView_chooseCancelOrSure popView_chooseCancelOrSure;
	/**
	 * Set when the popup shows the dial prompt after a login with no user; cleared when it shows
	 * the binding warning or after dialling. choose4Sure reads it.
	 */
	public boolean isCall;
	private static final String BIND_TITLE = "您的帐号已经与另一台手机绑定，此时登录将与另一台手机解除绑定，另一台手机 将无法登录，操作请慎重!";
	// 模型
	private AccountModel loginModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dh_activity_login);

		this.initView();

		loginModel = new AccountModel();
		// 判断是否登陆
		if (LoginManagerUtil.getInstance().isLogin()) {
			// Opening this screen ends any existing session, so every login starts from a
			// logged-out state.
			LoginManagerUtil.getInstance().logout();
		}
	}

	private void initView() {
		edit_mob = (ClearEditText) findViewById(R.id.edit_mob);
		edit_pwd = (ClearEditText) findViewById(R.id.edit_pwd);
		txt_login = (TextView) findViewById(R.id.txt_login);
		txt_forget_pwd = (TextView) findViewById(R.id.txt_forget_pwd);
		txt_register = (TextView) findViewById(R.id.txt_register);
		topview_left_layout = findViewById(R.id.topview_left_layout);
		ckb_ok = (CheckBox) findViewById(R.id.ckb_ok);

		ckb_ok.setChecked(true);

		SpannableStringBuilder style = new SpannableStringBuilder();
		style.append("已同意《服务协议》及《隐私政策》");
		// 设置部分文字点击事件
		ClickableSpan clickableSpan2 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(LoginWitesActivity.this, WebViewWitesActivity.class);
				intent.putExtra("webtitle", "服务协议");
				intent.putExtra("weburl", "http://admin.example/Home/Index/agreement.html");
				startActivity(intent);
			}
		};
		// The span offsets index into the text above: 4..8 covers the four characters of the first
		// bracketed title and 11..15 the second, so changing the text means moving these offsets
		// too.
		style.setSpan(clickableSpan2, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#f36935")), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ClickableSpan clickableSpan3 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(LoginWitesActivity.this, WebViewWitesActivity.class);
				intent.putExtra("webtitle", "隐私政策");
				intent.putExtra("weburl", ProtocolConst.getSiyinUrl());
				startActivity(intent);
			}
		};
		style.setSpan(clickableSpan3, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#f36935")), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// LinkMovementMethod makes the ClickableSpans respond to taps inside the checkbox label.
		ckb_ok.setMovementMethod(LinkMovementMethod.getInstance());
		ckb_ok.setText(style);

		topview_left_layout.setOnClickListener(this);

		txt_login.setOnClickListener(this);
		txt_forget_pwd.setOnClickListener(this);
		txt_register.setOnClickListener(this);

		// Fills in the stored mobile number so a returning user only needs the password.
		edit_mob.setText(AppDataUtils.getMoblie());

		popView_chooseCancelOrSure = new PopView_chooseCancelOrSure(this);
		popView_chooseCancelOrSure.setOnPop_CancelOrSureLister(this);
		popView_chooseCancelOrSure.setTitle(BIND_TITLE);
		PermissionGen.with(this).addRequestCode(0).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).request();
		// A stored logout message is cleared before it is shown, so the dialog appears only once
		// for each message.
		msg = AppDataUtils.getLogoutMsg();
		if (msg != null && !msg.equals("")) {
			AppDataUtils.setLogoutMsg("");
			this.showTips(msg);
		}
	}

	private void showTips(String msg) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,int which) {
			}
		}).show();
	}

	@Override
	protected void registerLogoutReceiver() {
	
	}

	@Override
	protected void unregisterLogoutReceiver() {
	
	}

	@Override
	public boolean handleMessage(Message msg) {
		// what 0 takes the same success path as LoginSucess with a user, and what 1 shows a
		// failure toast; both dismiss the progress, and the message is always passed on to super.
		if (msg.what == 0) {
			this.dimessProgress();
			// 通知我的界面
			EventBus.getDefault().post(new EventNotifyUser());
			// 发出通知
			EventLogin event = new EventLogin();
			event.isLogin = true;
			EventBus.getDefault().post(event);
			Intent intent = new Intent(LoginWitesActivity.this, EgMainActivity.class);
			intent.setAction("action_tabone");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (msg.what == 1) {
			this.dimessProgress();
			this.showToast("登陆失败，请稍后再试");
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout: {
			// Finishes every non-null activity in the manager's live list, not just this one.
			for (Activity aty : ActivityManager.liveActivityList) {
				if (aty != null) {
					aty.finish();
				}
			}
		}
			break;
		case R.id.txt_login: {
			// Nothing is sent until the agreement box is checked; the dialog only informs and
			// returns.
			if (!ckb_ok.isChecked()) {
				new AlertDialog.Builder(this).setTitle("提示").setMessage("请同意《服务协议》及《隐私政策》").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,int which) {
					}
				}).show();
				return;
			}
			String phone = edit_mob.getText().toString();
			String pwd = edit_pwd.getText().toString();
			// The first attempt uses LOGINCHECK; the follow-up comes back through LoginSucess or
			// loginoutSuceess.
			loginModel.login(phone, pwd, this, LOGINCHECK);
			this.showProgress("正在登录...");
		}
			break;
		case R.id.txt_forget_pwd: {
			Intent intent = new Intent(LoginWitesActivity.this, RegisterWitesActivity.class);
			// Forgot-password reuses RegisterWitesActivity, with regist_type 1 telling it which
			// flow to run.
			intent.putExtra("regist_type", 1);
			startActivity(intent);
		}
			break;
		case R.id.txt_register: {
			Intent intent = new Intent(LoginWitesActivity.this, InitDataWitesActivity.class);
			startActivity(intent);
		}

			break;
		default:
			break;
		}
	}

	@Override
	public void onMessageResponseSuccess(String messageTagId, JSONObject json) {

	}

	@Override
	public void onMessageResponseFail(String messageTagId, String error, int errorCode) {
		// Progress is always dismissed, but error code 1001 gets no toast.
		this.dimessProgress();
		// 返回错误
		if (errorCode != 1001) {
			this.showToast(error);
		}
	}

	private boolean mFirstPress = true;
	private long mFirstTime = 0;
	private ToastView toast;

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		// The exit toast is built on the first key press and then reused.
		if (toast == null) {
			String tipExit = getBaseContext().getResources().getString(R.string.again_exit);
			toast = new ToastView(this.getApplicationContext(), tipExit);
			toast.setGravity(Gravity.BOTTOM, 0, 25);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (Activity aty : ActivityManager.liveActivityList) {
				if (aty != null && mFirstPress) {
					mFirstTime = System.currentTimeMillis();
					mFirstPress = false;
					toast.show();
				} else {
					long mSecondTime = System.currentTimeMillis();
					// Example: a press 1500 ms after the recorded one finishes the activity; after
					// 2500 ms mFirstPress is reset to true and the toast is shown again instead.
					if (mSecondTime - mFirstTime < 2000) {
						this.finish();
					} else {
						mFirstPress = true;
						toast.show();
					}
				}
			}
			// Back returns false after the handling above, and every other key returns true.
			return false;
		}
		return true;
	}

	@Override
	public void checkLogin() {

	}

	@Override
	public void dismiss() {

	}

	@Override
	public void LoginSucess(USER user, String msg) {
		closeKeyBoard();
		// A null user means the login did not complete; the server's message becomes the popup
		// title and the confirm button dials instead of logging in.
		if (user == null) {
			this.dimessProgress();
			if (popView_chooseCancelOrSure != null) {
				isCall = true;
				popView_chooseCancelOrSure.setTitle(msg);
				popView_chooseCancelOrSure.setTxtSure("拨打");
				popView_chooseCancelOrSure.showPopView();
			}
		} else {

			this.dimessProgress();
			// 通知我的界面
			EventBus.getDefault().post(new EventNotifyUser());
			// 发出通知
			EventLogin event = new EventLogin();
			event.isLogin = true;
			EventBus.getDefault().post(event);

			Intent intent = new Intent(LoginWitesActivity.this, EgMainActivity.class);
			intent.setAction("action_tabone");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void loginoutSuceess(int logoutTag) {
		closeKeyBoard();
		// Tag 0 sends the login again with LOGIN right away; any other tag stops and asks the user
		// to confirm unbinding the other phone first.
		if (logoutTag == 0) {
			String phone = edit_mob.getText().toString();
			String pwd = edit_pwd.getText().toString();
			loginModel.login(phone, pwd, this, LOGIN);
		} else {
			this.dimessProgress();
			isCall = false;
			popView_chooseCancelOrSure.setTitle(BIND_TITLE);
			popView_chooseCancelOrSure.setTxtSure("确定");
			popView_chooseCancelOrSure.showPopView();
		}
	}

	@Override
	public void navigationLeft() {
		closeKeyBoard();
		finish();
	}

	@Override
	public void navigationRight() {
		popView_chooseCancelOrSure.showPopView();
	}

	@Override
	public void choose4Sure(String str) {
		// isCall is reset before dialling, so the next confirmation without a new dial prompt goes
		// to the login branch.
		if (isCall) {
			isCall = false;
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + "0000-00000000");
			intent.setData(data);
			startActivity(intent);
		} else {
			this.showProgress("正在登录...");
			String phone = edit_mob.getText().toString();
			String pwd = edit_pwd.getText().toString();
			// A confirmed login always uses the LOGIN tag and skips the LOGINCHECK step.
			loginModel.login(phone, pwd, this, LOGIN);
		}
	}

}
