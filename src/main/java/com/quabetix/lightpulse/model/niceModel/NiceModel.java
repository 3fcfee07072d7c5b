/*
 * Sends the add and remove requests for a nice mark from userId to targetId, and both carry the
 * same two parameters. Each call builds a BeeCallback. Its callback first hands the reply and the
 * delegate to the inherited callback, then checks the inherited responStatus and notifies the
 * delegate only on a zero ret. Add posts to topicnews/nice; remove uses GET on
 * topicnews/removenice.
 */
package com.quabetix.lightpulse.model.niceModel;

import com.mykar.framework.network.androidquery.callback.AjaxCallback;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NiceModel extends BaseSingleModel {
	public void addNice(final int userId, final int targetId, final INiceModeDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				NiceModel.this.callback(url, json, delegate);
				// Only a zero ret reaches net4AddNiceSuccess; other replies get no delegate call
				// from this method.
				if (NiceModel.this.responStatus.ret == 0) {
					delegate.net4AddNiceSuccess(NiceModel.this.responStatus);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("targetId", targetId);
		// 1 = POST
		((AjaxCallback) ((AjaxCallback) ((AjaxCallback) cb.url("topicnews/nice")).params(params))
				.type(JSONObject.class)).method(1);
		aq.ajax(cb, 1);
	}

	public void deleteNice(final int userId, final int targetId, final INiceModeDelegate delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// The inherited callback runs before responStatus is checked; as with addNice, a
				// non-zero ret skips the delegate.
				NiceModel.this.callback(url, json, delegate);
				if (NiceModel.this.responStatus.ret == 0) {
					delegate.net4DeleteNiceSuccess(NiceModel.this.responStatus);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("targetId", targetId);
		// 0 = GET
		((AjaxCallback) ((AjaxCallback) ((AjaxCallback) cb.url("topicnews/removenice")).params(params))
				.type(JSONObject.class)).method(0);
		aq.ajax(cb, 1);
	}
}
