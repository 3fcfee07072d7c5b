/*
 * Looks up one user by hx_username: getReceiverInfoByHx posts the name to user/get_hx. When the
 * reply's ret is 0, it maps the data object onto a USER with Gson and hands that USER to the
 * delegate.
 */
package com.quabetix.lightpulse.model.HxModel;

import com.mykar.framework.network.androidquery.callback.AjaxCallback;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.USER;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HxModel extends BaseSingleModel {
	/**
	 * 通过环信获取用户信息
	 * 
	 * @param hx_username
	 * @param delegate
	 */
	public void getReceiverInfoByHx(String hx_username,
			final IHxModelDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,AjaxStatus status) {
				// Must run first, because the check below reads responStatus and dataJson after
				// the inherited handling. A nonzero ret skips both the Gson mapping and
				// net4getUserInfoByHx.
				HxModel.this.callback(url, object, delegate);
				if (responStatus.ret == 0) {
					USER hxModel = mGson.fromJson(dataJson.toString(), USER.class);

					delegate.net4getUserInfoByHx(hxModel);
				}
			}
		};
		String netAddress = "user/get_hx";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("hx_username", hx_username);
		cb.url(netAddress).params(params).type(JSONObject.class)
				.method(AjaxCallback.METHOD_POST);
		aq.ajax(cb);
	}

}
