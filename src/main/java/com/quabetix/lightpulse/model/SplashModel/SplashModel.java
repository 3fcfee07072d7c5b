/*
 * Fetches splash-screen data from two endpoints without request parameters and hands the parsed
 * result to a delegate. Each request is checked after the shared base callback runs, and any ret
 * other than 0 skips getSpashSuccess.
 */
package com.quabetix.lightpulse.model.SplashModel;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;
import com.quabetix.lightpulse.protocol.SPLASH;
import com.quabetix.lightpulse.protocol.StartImg;

import org.json.JSONObject;

/**
 * 闪屏页面
 */
public class SplashModel extends BaseSingleModel {


    public void getSplash(final ISplashModelDelegate delegate) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {

                SplashModel.this.callback(url, jo, delegate);
                if (responStatus.ret == 0) {

                    // Gson maps the whole data object onto SPLASH, so its field names must match
                    // the response keys.
                    SPLASH splash = mGson.fromJson(dataJson.toString(), SPLASH.class);

                    delegate.getSpashSuccess(splash);

                }

            }
        };

        cb.url("home/index_img2").type(JSONObject.class).method(0);

        aq.ajax(cb);

    }

    public void getSplashs(final ISplashModelDelegate2 delegate) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {

                SplashModel.this.callback(url, jo, delegate);
                if (responStatus.ret == 0) {

                    // Unlike getSplash, this parses through StartImg.fromJson rather than Gson,
                    // against a different endpoint.
                    StartImg splash = StartImg.fromJson(dataJson);
                    delegate.getSpashSuccess(splash);

                }

            }
        };

        cb.url("index/startUpImgs").type(JSONObject.class).method(0);

        aq.ajax(cb);
    }

}
