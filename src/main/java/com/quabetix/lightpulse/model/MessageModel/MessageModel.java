/*
 * Pages through the chat/news list ten items at a time. getFeedBack sets page to 0 and rebuilds
 * message_center_list from the reply. getMoreFeedBack asks for the next page and appends to the
 * same list. Both set hasNext by comparing the list's size with the reply's count, and both pass
 * the list itself to the delegate. So getFeedBack must come before getMoreFeedBack, and the list
 * the delegate receives changes with every later load.
 */
package com.quabetix.lightpulse.model.MessageModel;

import com.mykar.framework.network.androidquery.callback.AjaxCallback;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.MESSAGE_CENTER;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageModel extends BaseSingleModel {
		/**
		 * Index of the last page requested. It starts at 0 and changes only when a request is
		 * sent, not when its reply arrives.
		 */
		private int page;
	    private int pageSize = 10;

	    /**
	     * True while fewer items are held than the server's count. For example, count 25 gives
	     * true after 10 and 20 items and false once 25 are held.
	     */
	    public boolean hasNext;
	    public ArrayList<MESSAGE_CENTER> message_center_list = new ArrayList<MESSAGE_CENTER>();
	    /**
	     * 获取消息列表第一页
	     *
	     * @param delegate
	     */
	    public void getFeedBack(final IMessageModelDelegate delegate) {
	        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
	            @Override
	            public void callback(String url, JSONObject object, AjaxStatus status) {
	                // Must run first, because the checks below read responStatus and dataJson
	                // after the inherited handling. Nothing is parsed unless ret is 0.
	                MessageModel.this.callback(url, object,  delegate);
	                if (responStatus.ret == 0) {
	                	// Cleared only inside the success branch, so a failed first-page load
	                	// keeps the previous items.
	                	message_center_list.clear();
	                    JSONArray array = dataJson.optJSONArray("list");
	                    if (array != null && array.length() > 0) {
	                        for (int i = 0; i < array.length(); i++) {
	                            MESSAGE_CENTER message = MESSAGE_CENTER.fromJson(array.optJSONObject(i));
	                            message_center_list.add(message);
	                        }
	                    }
	                    // optInt yields 0 when count is missing, and a size is never below 0, so
	                    // hasNext becomes false.
	                    int count = dataJson.optInt("count");
	                    if (message_center_list.size() < count) {
	                        hasNext = true;
	                    } else {
	                        hasNext = false;
	                    }
	                    delegate.net4getMessageListSuccess(message_center_list);
	                }
	            }
	        };
	        String netAddress = "chat/news";
	        Map<String, Object> params = new HashMap<String, Object>();
	        page = 0;
	        params.put("p", page);
	        params.put("ps", pageSize);
	        cb.url(netAddress).type(JSONObject.class).params(params).method(AjaxCallback.METHOD_POST);
	        aq.ajax(cb);
	    }

	    /**
	     * Fetches the page after the last one requested and appends its items. page is raised when
	     * the request is sent, whether or not the reply succeeds.
	     */
	    public void getMoreFeedBack(final IMessageModelDelegate delegate) {
	        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
	            @Override
	            public void callback(String url, JSONObject object, AjaxStatus status) {
	                MessageModel.this.callback(url, object,  delegate);
	                if (responStatus.ret == 0) {
	                    JSONArray array = dataJson.optJSONArray("list");
	                    if (array != null && array.length() > 0) {
	                        for (int i = 0; i < array.length(); i++) {
	                            MESSAGE_CENTER message = MESSAGE_CENTER.fromJson(array.optJSONObject(i));
	                            message_center_list.add(message);
	                        }
	                    }
	                    int count = dataJson.optInt("count");
	                    if (message_center_list.size() < count) {
	                        hasNext = true;
	                    } else {
	                        hasNext = false;
	                    }
	                    delegate.net4getMessageListSuccess(message_center_list);
	                }
	            }
	        };
	        String netAddress = "chat/news";
	        Map<String, Object> params = new HashMap<String, Object>();
	        params.put("p", ++page);
	        params.put("ps", pageSize);
	        cb.url(netAddress).type(JSONObject.class).params(params).method(AjaxCallback.METHOD_POST);
	        aq.ajax(cb);
	    }
}
