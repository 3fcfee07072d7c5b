// Stand-in for the mykar framework (com.mykar.framework.network.androidquery): a request and its answer callback.
package com.mykar.framework.network.androidquery.callback;

import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxCallback<T> {
    public static final int METHOD_GET = 0, METHOD_POST = 1;
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();
    private String url;
    private Class<T> type;
    private int method = METHOD_GET;

    public AjaxCallback<T> url(String url) {
        this.url = url;
        return this;
    }

    public AjaxCallback<T> params(Map<String, ?> params) {
        if (params != null) this.params.putAll(params);
        return this;
    }

    public AjaxCallback<T> param(String name, Object value) {
        params.put(name, value);
        return this;
    }

    public AjaxCallback<T> type(Class<T> type) {
        this.type = type;
        return this;
    }

    /** METHOD_GET (0) or METHOD_POST (1) */
    public AjaxCallback<T> method(int method) {
        this.method = method;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Class<T> getType() {
        return type;
    }

    public int getMethod() {
        return method;
    }

    /** called on the main thread with the parsed answer, or a null object when the request failed */
    public void callback(String url, T object, AjaxStatus status) {
    }
}
