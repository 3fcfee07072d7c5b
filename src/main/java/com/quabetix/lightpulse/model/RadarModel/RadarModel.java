package com.quabetix.lightpulse.model.RadarModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.MESSAGE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 扫客雷达、未读消息数
 */
public class RadarModel extends BaseSingleModel {

	public static final int TYPE_ORDER_CLOSE = 1;	//交易关闭
	public static final int TYPE_ORDER_TAKE = 2;	//交易成功
	public static final int TYPE_COL = 3;			//关注我的

	public void getRadarUser(final IRadarModel delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RadarModel.this.callback(url, jo, delegate);
				if (responStatus.ret == 0) {
					ArrayList<CHAT_USER> list = new ArrayList<CHAT_USER>();
					JSONArray arr = dataJson == null ? null : dataJson.optJSONArray("list");
					if (arr != null) {
						for (int i = 0; i < arr.length(); i++) {
							if (arr.optJSONObject(i) != null)
								list.add(CHAT_USER.fromJson(arr.optJSONObject(i)));
						}
					}
					delegate.net4userListSuccess(list);
				}
			}
		};
		cb.url("shop/radar").params(new HashMap<String, Object>()).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}

	public void getUserMessge(final IRadarModel delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RadarModel.this.callback(url, jo, delegate);
				if (responStatus.ret == 0) {
					MESSAGE message = new MESSAGE();
					if (dataJson != null) {
						message.col = dataJson.optInt("col");
						message.order_take = dataJson.optInt("order_take");
						message.order_close = dataJson.optInt("order_close");
					}
					delegate.net4useruccess(message);
				}
			}
		};
		cb.url("user/message").params(new HashMap<String, Object>()).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}

	/**
	 * 清除未读数 type: 1 交易关闭 2 交易成功 3 关注我的
	 */
	public void delUserMessge(int type, final IRadarModel delegate) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RadarModel.this.callback(url, jo, delegate);
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		cb.url("user/message_del").params(params).type(JSONObject.class).method(1);
		aq.ajax(cb);
	}
}
