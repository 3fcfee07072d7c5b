// Stand-in for the mykar framework (com.mykar.framework.commonlogic): the older network answer callback.
package com.mykar.framework.commonlogic.model;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

public interface BusinessResponse {
    void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
