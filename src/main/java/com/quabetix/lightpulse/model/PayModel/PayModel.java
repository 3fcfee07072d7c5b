/*
 * Sends payment and pay-password requests to the server and reports each outcome back through an
 * IPayModelDelegate. Each public method builds a parameter map, attaches an anonymous BeeCallback
 * and hands it to the inherited aq for an asynchronous call. Every callback first runs the shared
 * PayModel.callback, then reads responStatus.ret, where 0 means success. Gateway order data is
 * parsed into payInfo or weixinreq before the matching success method fires, so delegates read
 * those fields from inside their success handler. Only the two order-payment methods report
 * net4PayFailure; the others make no delegate call when ret is non-zero.
 */
package com.quabetix.lightpulse.model.PayModel;

import android.content.Context;

import com.mykar.framework.network.androidquery.callback.AjaxCallback;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.PAYINFO;
import com.quabetix.lightpulse.protocol.WEIXINREQ;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayModel extends BaseSingleModel {

	public Context mContext;

	/**
	 * Overwritten by each successful Alipay order request or Alipay recharge; holds the last
	 * parsed value until then.
	 */
	public PAYINFO payInfo;
	/**
	 * Parsed from the whole response object, not from a data sub-object; filled by WeChat order
	 * and WeChat recharge requests.
	 */
	public WEIXINREQ weixinreq;

	/**
	 * The aq used to send requests is not created here; it comes from BaseSingleModel.
	 */
	public PayModel(Context context) {
		mContext = context;
	}

	/**
	 * 支付宝支付后台获取订单信息
	 * 
	 * @param delegate
	 * @param order_id
	 */
	public void getSignedPayString(final IPayModelDelegate delegate,
			final int order_id) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// Runs before responStatus is checked, so the status read below reflects this
				// response only after the shared handler has processed it.
				PayModel.this.callback(url, json, delegate);
				try {
					// A null response, or one with no "data" object, yields null, which routes to
					// net4PayFailure rather than throwing.
					JSONObject dataJson = json == null ? null : json.optJSONObject("data");
					if (dataJson != null && responStatus.ret == 0) {
						payInfo = PAYINFO.fromJson(dataJson);
						delegate.net4AlipaySuccess();
					} else {
						delegate.net4PayFailure();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// The order id is sent as an int; the endpoint returns order data ready for the Alipay
		// client.
		params.put("order_id", order_id);
		// method 0: GET
		cb.url("alipay/req").type(JSONObject.class).params(params).method(0);
		aq.ajax(cb);
	}

	/**
	 * 微信支付获取订单并签名
	 * 
	 * @param delegate
	 * @param order_id
	 */
	public void getWeiXinPayString(final IPayModelDelegate delegate,
			final int order_id) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				PayModel.this.callback(url, json, delegate);
				// Unlike the Alipay request, the entire response is handed to WEIXINREQ.formJson
				// and there is no try block around it.
				if (json != null && responStatus.ret == 0) {
					weixinreq = WEIXINREQ.formJson(json);
					delegate.net4WXPaySuccess();
				} else {
					delegate.net4PayFailure();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", order_id);
		cb.url("weixin/req").type(JSONObject.class).method(0)
				.params(params);
		aq.ajax(cb);
	}

	/**
	 * 充值
	 * 
	 * @param type
	 * @param money
	 * @param delegate
	 */
	public void payRecharge(final int type, double money,
			final IPayModelDelegate delegate) {
		// Only type 0 selects the Alipay endpoint; any other value, such as 1 or 5, selects the
		// WeChat one, and the callback branches the same way.
		String url = type == 0 ? "alipay/recharge" : "weixin/recharge";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url1, JSONObject json, AjaxStatus status) {
				PayModel.this.callback(url1, json, delegate);
				// A non-zero ret produces no delegate call here, unlike the order-payment
				// requests.
				if (responStatus.ret == 0) {
					// 支付宝充值
					if (type == 0) {
						payInfo = PAYINFO.fromJson(dataJson);
						delegate.net4rechargeAlipaySuccess();
					} else {
						// 微信充值
						weixinreq = WEIXINREQ.formJson(json);
						delegate.net4rechargeWeixinSuccess();
					}
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// The amount goes out as a double; a value such as 10.5 is sent unrounded.
		params.put("money", money);
		// method 1: POST
		cb.url(url).type(JSONObject.class).method(1)
				.params(params);
		aq.ajax(cb);
	}
	
	/**
	 * 提现
	 * @param money
	 * @param user_password
	 * @param alipay_mobile
	 * @param delegate
	 */
	public void payWithdraw(double money,String user_password,String alipay_mobile,final IPayModelDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				PayModel.this.callback(url, json, delegate);
				// Success is the only delegate outcome; on failure the caller is left waiting
				// unless the shared callback reports it.
				if (responStatus.ret == 0) {
					delegate.net4withdrawSuccess();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// Amount, pay password and the Alipay account are sent together in one POST.
		params.put("money", money);
		params.put("user_password", user_password);
		params.put("alipay_mobile", alipay_mobile);
		cb.url("pay/withdrawals").type(JSONObject.class).method(1)
				.params(params);
		aq.ajax(cb);
	}
	
	/**
	 * 余额支付
	 * @param order_id
	 * @param user_password
	 * @param delegate
	 */
	public void payBalance(int order_id,String user_password,final IPayModelDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				PayModel.this.callback(url, json, delegate);
				// Balance payment has no parsed result, so success only signals that the server
				// accepted the order and password.
				if (responStatus.ret == 0) {
					delegate.net4PayBalanceSuccess();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", order_id);
		params.put("user_password", user_password);
		cb.url("pay/pay").type(JSONObject.class).method(1)
				.params(params);
		aq.ajax(cb);
	}
	
	/**
	 * Requests a pay-password verification code for the given mobile number.
	 */
	public void payGetCode(String mobile, final IPayModelDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				PayModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					delegate.net4getPayCodeSuccess();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		cb.url("pay/password_getcode").type(JSONObject.class).method(1)
				.params(params);
		aq.ajax(cb);
	}
	
	/**
	 * Submits the code received after payGetCode.
	 */
	public void payVerifyCode(String verifycode, final IPayModelDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				PayModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					delegate.net4verifyCodeSuccess();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("verifycode", verifycode);
		cb.url("pay/password_verify").type(JSONObject.class).method(1)
				.params(params);
		aq.ajax(cb);
	}

	public void paySetPwd(String password, final IPayModelDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				PayModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					delegate.net4setPwdSuccess();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("password", password);
		// The same string fills both password and password2, so the confirmation field always
		// matches.
		params.put("password2", password);
		cb.url("pay/password").type(JSONObject.class).method(1)
				.params(params);
		aq.ajax(cb);
	}
	
	public void payChangePwd(String password, final IPayModelDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				PayModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					delegate.net4changePwdSuccess();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("password", password);
		// As in paySetPwd, both fields carry one value, sent to a different endpoint.
		params.put("password2", password);
		cb.url("pay/password_new").type(JSONObject.class).method(1)
				.params(params);
		aq.ajax(cb);
	}
	
	public void payWritePayPwd(String old_password, final IPayModelDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				PayModel.this.callback(url, json, delegate);
				if (responStatus.ret == 0) {
					// Reports through net4verifyCodeSuccess, the same method payVerifyCode uses,
					// so a delegate issuing both must track which request is outstanding.
					delegate.net4verifyCodeSuccess();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("old_password", old_password);
		cb.url("pay/password_re").type(JSONObject.class).method(1)
				.params(params);
		aq.ajax(cb);
	}
}
