// Stand-in for the mykar framework (com.mykar.framework.network.androidquery): how a request ended.
package com.mykar.framework.network.androidquery.callback;

public class AjaxStatus {
    public static final int NETWORK_ERROR = -101, TRANSFORM_ERROR = -103;
    private final int code;
    private final String message, error;

    public AjaxStatus(int code, String message, String error) {
        this.code = code;
        this.message = message;
        this.error = error;
    }

    /** the HTTP status code, or NETWORK_ERROR / TRANSFORM_ERROR */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
