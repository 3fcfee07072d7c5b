/*
 * Lazily created singleton around the Hyphenate EMClient. init keeps the application context,
 * login state depends on whether the client has a current user, and logout goes straight to the
 * client with its callback.
 */
package com.quabetix.hyphenate.hxim;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信 IM 帮助类：初始化、登录状态、退出
 */
public class DemoHelper {

    private static DemoHelper instance;
    private Context appContext;

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept rather than the one passed in, so the singleton holds no
        // activity.
        appContext = context.getApplicationContext();
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().getCurrentUser() != null;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
