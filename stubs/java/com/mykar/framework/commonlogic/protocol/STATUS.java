// Stand-in for the mykar framework (com.mykar.framework.commonlogic.protocol): the status part of a server answer.
package com.mykar.framework.commonlogic.protocol;

import org.json.JSONObject;

public class STATUS {
    /** 0 = success */
    public int ret;
    public String msg;

    public STATUS() {
    }

    /** reads "ret" and "msg" of an answer {"ret":0,"msg":"","data":...}; no answer or no "ret" counts as a failure (-1) */
    public static STATUS fromJson(JSONObject envelope) {
        STATUS s = new STATUS();
        s.ret = envelope == null ? -1 : envelope.optInt("ret", -1);
        s.msg = envelope == null ? "" : envelope.optString("msg", "");
        return s;
    }
}
