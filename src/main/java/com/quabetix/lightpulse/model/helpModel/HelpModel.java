/*
 * Sends one-key help requests to the server. Each method builds a POST form with the user id plus
 * either a shop id or an hx name. On any response, the callback runs the inherited callback and
 * then hands responStatus to the delegate without checking ret.
 */
package com.quabetix.lightpulse.model.helpModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述 :一键救助 逻辑层
 */
public class HelpModel extends BaseSingleModel {
	
	public void sendServiceHelp(int userid,final String shopid,
			final IHelpModelDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				HelpModel.this.callback(url, json, delegate);
				delegate.net4sendServiceHelp(responStatus);
			}
		};
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userid", userid);
		params.put("shopid", shopid);
		
		// method 1: POST
		cb.url("connectmsg/addentity").params(params)
		.type(JSONObject.class)
		.method(1);
		aq.ajax(cb,1);
	}
	
	
	/**
	 * Same flow as sendServiceHelp, but it names the target by hxname, posts to addentitybyhxname
	 * and reports through the same delegate method, so the delegate cannot tell the two requests
	 * apart.
	 */
	public void sendServiceHelp2(int userid,final String hxName,
			final IHelpModelDelegate delegate){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				HelpModel.this.callback(url, json, delegate);
				delegate.net4sendServiceHelp(responStatus);
			}
		};
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userid", userid);
		params.put("hxname", hxName);
		
		cb.url("connectmsg/addentitybyhxname").params(params)
		.type(JSONObject.class)
		.method(1);
		aq.ajax(cb,1);
	}

}
