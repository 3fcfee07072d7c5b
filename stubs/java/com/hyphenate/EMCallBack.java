// Stand-in for the Hyphenate (Easemob) IM SDK: local in-memory client, no IM server.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
