// Stand-in for the mykar framework (com.mykar.framework.commonlogic): the listener every model reports to.
package com.mykar.framework.commonlogic.model;

import org.json.JSONObject;

public interface BaseDelegate {
    /** the server answered with ret == 0; jo is the whole answer */
    void onMessageResponseSuccess(String url, JSONObject jo);

    /** the request failed or the server answered ret != 0 (code = ret, msg = its text) */
    void onMessageResponseFail(String url, String msg, int code);
}
