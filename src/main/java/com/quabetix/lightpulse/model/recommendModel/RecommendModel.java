/*
 * Fetches the fitting recommendation with an empty parameter map. When the reply's ret is 0, it
 * parses the data object into a FittingRecommend and passes it to the delegate. The request sends
 * no user or paging fields, and nothing is stored on the model between calls.
 */
package com.quabetix.lightpulse.model.recommendModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.FittingRecommend;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description：配件推荐
 */
public class RecommendModel extends BaseSingleModel {

    public void getFittingRecommend(final IRecommendModeDelegate delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject result, AjaxStatus status) {
                // The inherited handler runs first; any nonzero ret ends here with no delegate
                // call.
                RecommendModel.this.callback(url, result, delegate);
                if (responStatus.ret == 0) {
                    JSONObject json = result.optJSONObject("data");
                    FittingRecommend item = FittingRecommend.fromJson(json);
                    delegate.net4GetItemSuccess(item);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        cb.url("recommend/getfittingrecommend").params(params).type(JSONObject.class).method(0);
        aq.ajax(cb, 1);
    }


}
