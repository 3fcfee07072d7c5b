/*
 * Sends account requests (verification codes, registration password, forgotten-password reset,
 * password change, login and logout) to the server through the inherited aq client. Each public
 * method builds a BeeCallback, fills a parameter map and sends it to a relative URL. Every reply
 * first goes through the inherited callback(url, json, delegate), and only after that are the
 * responStatus and dataJson fields on this model read. A ret of 0 counts as success and triggers
 * the matching delegate method. Login and registration also store the parsed USER in
 * LoginManagerUtil, and logout clears it.
 */
package com.quabetix.lightpulse.model.accountModel;

import com.mykar.framework.ApplicationHolder;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.tencent.android.tpush.XGPushConfig;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.model.LoginModel.ILoginModelDelegate;
import com.quabetix.lightpulse.protocol.USER;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountModel extends BaseSingleModel {
	/**
	 * 获取激活码
	 * 
	 * @param phone
	 * @param delegate
	 */
	public void getCode(String phone, final IAccountModelDelegate delegate) {

		// When the reply arrives, the inherited handler runs first and success is then judged from
		// responStatus.ret.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AccountModel.this.callback(url, jo, delegate);

				if (AccountModel.this.responStatus.ret == 0) {
					delegate.net4Account_getCodeSuccess();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_mobile", phone);
		// 1 = POST
		cb.url("login/register_getcode").type(JSONObject.class)
				.params(params).method(1);

		// Results come back only through the callback above, because this method returns nothing.
		aq.ajax(cb);
	}

	/**
	 * 激活手机号并填写密码
	 * 
	 * @param type
	 * @param phone
	 * @param code
	 * @param pwd
	 * @param delegate
	 */
	public void initPwd(final String phone, String pwd, String code,
			int type, final IAccountModelDelegate delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AccountModel.this.callback(url, jo, delegate);

				if (AccountModel.this.responStatus.ret == 0) {
					// On success the whole dataJson object is mapped to a USER with Gson and
					// stored as the logged-in user before the delegate is called, so the delegate
					// already sees a logged-in state.
					USER user = mGson.fromJson(AccountModel.this.dataJson.toString(), USER.class);
					LoginManagerUtil.getInstance().login(user);
					delegate.net4Account_fillPwdSuccess(user);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_password", pwd);
		params.put("user_mobile", phone);
		params.put("verifycode", code);
		// The type argument is sent unchanged as user_class.
		params.put("user_class", type);
		// The device's push token from XGPushConfig is sent with the credentials, as login also
		// does.
		params.put("devicetoken", XGPushConfig
                .getToken(ApplicationHolder.getmApplication()));
		cb.url("login/register_password").type(JSONObject.class)
				.params(params).method(1);

		aq.ajax(cb);
	}

	public void getForgetCode(String phone, final IAccountModelDelegate delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AccountModel.this.callback(url, jo, delegate);

				if (AccountModel.this.responStatus.ret == 0) {
					// This shares net4Account_getCodeSuccess with getCode, so a delegate using
					// both cannot tell the two replies apart by callback.
					delegate.net4Account_getCodeSuccess();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_mobile", phone);
		cb.url("login/forget_getcode").type(JSONObject.class)
				.params(params).method(1);

		aq.ajax(cb);
	}

	public void verifyForgetCode(String code, final IAccountModelDelegate delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AccountModel.this.callback(url, jo, delegate);

				if (AccountModel.this.responStatus.ret == 0) {
					delegate.net4Account_verifySuccess();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// Only the code is sent, with no mobile number in this request.
		params.put("verifycode", code);

		cb.url("login/forget_check_code").type(JSONObject.class)
				.params(params).method(1);

		aq.ajax(cb);
	}

	public void initForgetPwd(final String phone, String pwd, String code,
			final IAccountModelDelegate delegate) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AccountModel.this.callback(url, jo, delegate);

				if (AccountModel.this.responStatus.ret == 0) {
					// No user data is read from the reply here, so the delegate gets a newly built
					// empty USER and the login state is not touched.
					USER user = new USER();
					delegate.net4Account_fillPwdSuccess(user);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_mobile", phone);
		params.put("user_password", pwd);
		params.put("verifycode", code);
		cb.url("login/forget_update_pwd").type(JSONObject.class)
				.params(params).method(1);

		aq.ajax(cb);
	}

	public void changePwd(String oldPwd, String newPwd, final IAccountModelDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AccountModel.this.callback(url, jo, delegate);

				if (AccountModel.this.responStatus.ret == 0) {
					// As in initForgetPwd, success passes a new empty USER through
					// net4Account_fillPwdSuccess, reusing the registration callback.
					USER user = new USER();
					delegate.net4Account_fillPwdSuccess(user);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("old_password", oldPwd);
		params.put("new_password", newPwd);
		cb.url("user/update_pwd").type(JSONObject.class).params(params)
				.method(1);

		aq.ajax(cb);
	}

	/**
	 * 登录
	 * 
	 * @param mobile
	 * @param code
	 * @param delegate
	 * @param type
	 */
	public void login(String mobile, String code,
			final ILoginModelDelegate delegate, final int type) {
		String url = "";
		// A type of 0 selects the token endpoint and any other value selects normal login; the
		// callback branches on the same value.
		if (type == 0) {
			url = "login/login_token";
		} else {
			url = "login/login";
		}
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				AccountModel.this.callback(url, json, delegate);
				if (AccountModel.this.responStatus.ret == 0) {// 成功
					try { 
						USER u = null;
						int token = 0;
						if(type == 0){
							// For type 0 the only result is the int under "data"; optInt gives 0
							// if it is missing or not numeric.
							token = AccountModel.this.dataJson.optInt("data");
						}else{
							// For other types the whole dataJson is mapped into a USER with Gson.
							u = mGson.fromJson(AccountModel.this.dataJson.toString(), USER.class);
						}
						if (type == 0) {
							delegate.loginoutSuceess(token);
						} else {
							// The user is stored before LoginSucess runs, so the delegate can rely
							// on the stored login.
							LoginManagerUtil.getInstance().login(u);
							delegate.LoginSucess(u, null);
						}

					} catch (Exception e) {
						// Any exception from parsing or from the delegate is printed and
						// swallowed, so the delegate may get no success call.
						e.printStackTrace();
					}
				} else {// 失败
					int ret = AccountModel.this.responStatus.ret;
					String msg = AccountModel.this.responStatus.msg;
					// Only ret 1001 is reported here, as LoginSucess with a null user and the
					// server message. Other failure codes get no call from this method beyond the
					// inherited callback.
					if (ret == 1001) {
						delegate.LoginSucess(null, msg);
					} 
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_mobile", mobile);
		params.put("user_password", code);
		params.put("devicetoken", XGPushConfig
                .getToken(ApplicationHolder.getmApplication()));
		// The version is sent as the float 3.0.
		params.put("version", 3.0F);
		cb.url(url).type(JSONObject.class).params(params)
				.method(1);
		aq.ajax(cb);
	}

	/**
	 * 注销登录
	 * 
	 * @param delegate
	 */
	public void logout(final ILoginModelDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				AccountModel.this.callback(url, json, delegate);
				if (AccountModel.this.responStatus.ret == 0) {
					try {
						// The local login is cleared before the delegate runs, and -1 is passed
						// where the token branch of login passes the server's int.
						LoginManagerUtil.getInstance().logout();
						delegate.loginoutSuceess(-1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		// 0 = GET
		cb.url("user/logout").type(JSONObject.class)
				.method(0);
		aq.ajax(cb);
	}

}
