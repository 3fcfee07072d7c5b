package com.quabetix.lightpulse.model;

import android.content.Context;

import com.google.gson.Gson;
import com.mykar.framework.ApplicationHolder;
import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.EgFramework.activity.BaseActivity;
import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;

import org.json.JSONObject;

/**
 * 网络请求基类：解析返回 {ret, msg, data}，ret 为 0 时成功
 */
public class BaseSingleModel {

	/** 登录失效（账号已在其他地方登录） */
	public static final int RET_LOGIN_INVALID = 101110;

	protected BeeQuery aq;
	protected Gson mGson = new Gson();
	protected STATUS responStatus = new STATUS();
	protected JSONObject dataJson;

	public BaseSingleModel() {
		aq = new BeeQuery(ApplicationHolder.getmApplication());
	}

	public void callback(String url, JSONObject jo, BaseDelegate delegate) {
		STATUS status = STATUS.fromJson(jo);	//无返回或无 ret 时 ret 为 -1
		if (jo == null) status.msg = "网络连接失败，请检查网络";
		responStatus = status;
		if (status.ret == 0) {
			dataJson = jo.optJSONObject("data");
			if (delegate != null) delegate.onMessageResponseSuccess(url, jo);
			return;
		}
		dataJson = null;
		// BaseActivity/BaseFragment 在 checkFailLogin 中自行退出登录
		if (status.ret == RET_LOGIN_INVALID && !(delegate instanceof BaseActivity)
				&& !(delegate instanceof BaseFragment)) {
			Context context = delegate instanceof Context ? (Context) delegate : null;
			LoginManagerUtil.getInstance().logout(context, "你的账号已在其他地方登录");
		}
		if (delegate != null) delegate.onMessageResponseFail(url, status.msg, status.ret);
	}
}
