/*
 * Wraps AQuery so that requests have their relative URL resolved against one of two service bases
 * from ProtocolConst, and every request carries the current user's login_check_token parameter.
 * The callback of the last resolved ajax call is held weakly so callers can read it back through
 * getCallback. The ajaxAbsolute variants skip URL resolution and only add the token before
 * sending.
 */
package com.quabetix.lightpulse.model;

import android.content.Context;

import com.mykar.framework.network.androidquery.AQuery;
import com.mykar.framework.network.androidquery.callback.AjaxCallback;
import com.quabetix.lightpulse.ProtocolConst;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class BeeQuery<T> extends AQuery {
    /**
     * Held weakly so this query never keeps a callback alive on its own; getCallback returns null
     * once it has been collected or if no ajax call has stored one.
     */
    private WeakReference<AjaxCallback> callback;

    public static final int SERVICE_TYPE_PHP = 0;
    public static final int SERVICE_TYPE_JAVA = 1;

    public static final int ENVIRONMENT_PRODUCTION = 1; //正式环境
    public static final int ENVIROMENT_DEVELOPMENT = 2; //开发环境

    public static final int environment = ENVIRONMENT_PRODUCTION;

    public BeeQuery(Context context) {
        super(context);
    }

    public AjaxCallback getCallback() {
        return this.callback != null ? (AjaxCallback)this.callback.get() : null;
    }

    /**
     * The URL is resolved from the callback's current url first, then the token is added, and only
     * then is the request sent.
     */
    public <K> AQuery ajax(AjaxCallback<K> callback,int serviceType) {
        this.callback = new WeakReference(callback);
        callback.url(getAbsoluteUrl(callback.getUrl(),serviceType));
        setBaseParame(callback);
        return super.ajax(callback);
    }

    @Override
    public <K> AQuery ajax(AjaxCallback<K> callback) {
        return ajax(callback,SERVICE_TYPE_PHP);
    }

    /**
     * The callback's url is sent as given, serviceType is not consulted, and the stored weak
     * callback is left unchanged.
     */
    public <K> AQuery ajaxAbsolute(AjaxCallback<K> callback,int serviceType){
        setBaseParame(callback);
        return super.ajax(callback);
    }

    public <K> AQuery ajaxAbsolute(AjaxCallback<K> callback){
        return ajaxAbsolute(callback,SERVICE_TYPE_PHP);
    }

    public <K> AQuery ajax(String url, Map<String, ?> params, Class<K> type, BeeCallback<K> callback,int serviceType) {
        callback.type(type).url(url).params(params);
        callback.url(getAbsoluteUrl(url,serviceType));
        return ajax(callback);
    }

    public <K> AQuery ajax(String url, Map<String, ?> params, Class<K> type, BeeCallback<K> callback) {
        return ajax(url,params,type,callback,SERVICE_TYPE_PHP);
    }

    /**
     * Only SERVICE_TYPE_JAVA selects the Java base; any other value falls back to getUrl.
     */
    private String getAbsoluteUrl(String url,int serviceType){
        if(serviceType == SERVICE_TYPE_JAVA){
            return ProtocolConst.getJavaUrl(url);
        }else{
            return ProtocolConst.getUrl(url);
        }
    }

    /**
     * The token is read from the logged-in user at send time; a null callback is skipped.
     */
    private void setBaseParame(AjaxCallback callback){
        if(callback != null) {
            callback.param("login_check_token",LoginManagerUtil.getInstance().getUser().getLogin_check_token());
        }
    }



}
