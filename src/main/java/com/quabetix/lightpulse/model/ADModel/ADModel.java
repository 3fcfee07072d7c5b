/*
 * Fetches ad lists and reports ad clicks over the network; each method builds a BeeCallback with a
 * fixed endpoint and a parameter map and hands it to the inherited aq. Each response first goes
 * through the inherited callback, and only when responStatus.ret is 0 does the parsed result reach
 * the IADModeDelegate.
 */
package com.quabetix.lightpulse.model.ADModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.AD2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADModel extends BaseSingleModel {

    public void getADList(String pageName, int pageKey, final IADModeDelegate delegate)
    {
       // The int overload only turns the key into its decimal text, for example 5 becomes "5", and
       // then takes the same path as the string overload.
       getADList(pageName,String.valueOf(pageKey),delegate);
    }

    public void getADList(String pageName, String pageKey, final IADModeDelegate delegate)
    {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // The base callback runs first, so the responStatus check below reads the state
                // this call leaves for this response.
                ADModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    try {
                        List<AD2> ad_list = new ArrayList<AD2>();
                        // getJSONArray throws JSONException when "data" is missing or is not an
                        // array; the catch below only prints it, and the delegate is not called.
                        JSONArray jsonArray = object.getJSONArray("data");
                        // An empty array still reaches the delegate, as an empty list.
                        if (jsonArray != null && jsonArray.length() > 0){
                            for (int i = 0;i < jsonArray.length();i++){
                                AD2 ad =AD2.fromJson(jsonArray.optJSONObject(i));
                                ad_list.add(ad);
                            }
                        }
                        delegate.net4ADListSuccess(ad_list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Both values go in under the keys "pagename" and "pagekey", and the key stays text
        // whichever overload was called.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pagename", pageName);
        params.put("pagekey", pageKey);
        cb.url("ad/showlist").params(params).type(JSONObject.class).method(0);
        aq.ajax(cb, 1);

    }

    public void adClick(int adid, int userid, final IADModeDelegate delegate ){
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                ADModel.this.callback(url, object, delegate);
                if (responStatus.ret == 0){
                    // The click result is only reported when ret is 0; the delegate receives the
                    // shared status object itself.
                    delegate.net4ADClickResult(responStatus);
                }
            }
        };

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("adid",adid);
        params.put("userid", userid);
        cb.url("ad/adclick").params(params).type(JSONObject.class).method(1);
        aq.ajax(cb, 1);
    }
}
