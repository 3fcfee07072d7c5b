/*
 * Keeps the signed-in user for the app and links local login state, push aliases and the chat SDK
 * session. login stores the user, caches their chat profile, sends the push token and then sets
 * the push alias. logout resets the user, clears the alias and local flags, and ends any chat
 * session. A LOGOUT_ACTION local broadcast tells listeners to go back to the login screen. The int
 * field HxStatus is set to loading while an instance chat login is in flight, so checkHXlogin does
 * not start a second one.
 */
package com.quabetix.lightpulse.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.mykar.framework.ApplicationHolder;
import com.mykar.framework.commonlogic.model.LogicService;
import com.tencent.android.tpush.XGPushConfig;
import com.quabetix.hyphenate.hxim.DemoHelper;
import com.quabetix.lightpulse.LightPulseApp;
import com.quabetix.lightpulse.Utils.db.UserInfoCacheSvc;
import com.quabetix.lightpulse.broadcastEvent.EventLogin;
import com.quabetix.lightpulse.model.UserModel.UserModel;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.USER;

import org.greenrobot.eventbus.EventBus;

public class LoginManagerUtil {
    private static LoginManagerUtil instance;

    public static final String LOGOUT_ACTION = "logout_action";
    public USER currentUser;
    private static final int HX_STATUS_NORMARL = 0;
    private static final int HX_STATUS_LOADING = 1;
    private static final int HX_STATUS_ERROR = 2;
    public int HxStatus;

    /**
     * Creates the shared instance lazily on first call; synchronized so that concurrent first
     * calls build only one through this method.
     */
    public synchronized static LoginManagerUtil getInstance() {
        if (instance == null) {
            instance = new LoginManagerUtil();
        }
        return instance;
    }

    public LoginManagerUtil() {
        init();
    }

    /**
     * currentUser is never left null. With no stored user, logout(null, "") clears all state and
     * sends the logout broadcast, then an empty USER is used.
     */
    private void init() {
        HxStatus = HX_STATUS_NORMARL;
        currentUser = AppDataUtils.getUser();
        if (currentUser == null) {
            logout(null, "");
            currentUser = new USER();
        }
    }

    /**
     * Order matters: initLogin sets the alias only when AppDataUtils.isLogin() is true, which is
     * expected to hold after addLogin has run.
     */
    public void login(USER user) {
        currentUser = user;

        AppDataUtils.addLogin(user);
        saveChatUser(user);
        updateToken();
        initLogin();
    }

    public void initLogin() {
        if (isLogin()) {
            JPushUtils.shareInstance().setAlias(currentUser.getUser_mobile(), currentUser.getPushTagList());
        }
    }


    public void logoutTi(Context context) {
        logout(context,"你的账号已在其他地方登录");
    }

    /**
     * An empty or null msg is not saved, so an earlier logout message is kept. A null context
     * falls back to the application instance so that the broadcast can still be sent.
     */
    public void logout(Context context, String msg) {
        logout();
        if (msg != null && !"".equals(msg)) {
            AppDataUtils.setLogoutMsg(msg);
        }
        if (context == null)
            context = LightPulseApp.getInstance();
        backToLoginActivity(context, msg);
    }

    /**
     * Resets the in-memory user before clearing the stored one, so getUser() returns an empty USER
     * rather than null.
     */
    public void logout() {
        currentUser = new USER();
        JPushUtils.shareInstance().setAlias("", null);
        AppDataUtils.exitLogin();
        LoginOutHx();
        AppDataUtils.saveUser(null);
    }

    /**
     * Only the action is broadcast; the message argument is not put in the intent.
     */
    private void backToLoginActivity(Context context, String message) {
        Intent intent = new Intent();
        intent.setAction(LOGOUT_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    public USER getUser() {
        return currentUser;
    }

    /**
     * An update is applied only when its user id matches the current one; otherwise it is dropped.
     * The push alias is set again only when the mobile or push tag changed. For example, the same
     * mobile with a new push tag still triggers setAlias.
     */
    public void updateUser(USER user) {
        USER oldUser = getUser();
        if (oldUser != null && oldUser.getUser_id() == user.getUser_id()) {
            AppDataUtils.saveUser(user);
            currentUser = user;
            AppDataUtils.setApKDown(user.getCode_url());
            AppDataUtils.setAppDown(user.getDown_url());
            saveChatUser(user);
            if (!TextUtils.equals(user.getUser_mobile(), oldUser.getUser_mobile()) ||
                    !TextUtils.equals(user.getPushtag(), oldUser.getPushtag())) {
                JPushUtils.shareInstance().setAlias(user.getUser_mobile(), user.getPushTagList());
            }
        }
    }

    public boolean isLogin() {
        return AppDataUtils.isLogin();
    }

    private void saveChatUser(USER user) {
        CHAT_USER chatUser = new CHAT_USER();
        chatUser.user_id = user.getUser_id();
        chatUser.hx_username = user.getHx_username();
        chatUser.user_name = user.getUser_name();
        chatUser.user_avatar = user.getUser_avatar();
        UserInfoCacheSvc.createOrUpdate(chatUser);
    }

    /**
     * No token means no update is sent. The token is sent only when XGPush returns a non-null
     * value.
     */
    public void updateToken() {
        String token = XGPushConfig.getToken(ApplicationHolder.getmApplication());
        if (token != null)
            LogicService.getSingletonManagerForClass(UserModel.class).updateToken(token, 0);
    }


    /**
     * Starts a chat login only when the app session is active, the SDK is not logged in, no
     * instance login is already in flight, and the chat username is not the empty string. The
     * username also serves as the password.
     */
    public void checkHXlogin() {
        if (isLogin() && !hxIsLogined() && HxStatus != HX_STATUS_LOADING &&!"".equals(getUser().getHx_username())) {
            loginHx(getUser().getHx_username(), getUser().getHx_username());
        }
    }

    /**
     * Both success and error reset HxStatus to normal, so a failed login can be retried by the
     * next checkHXlogin.
     */
    public void loginHx(String currentUserNick, String password) {
        this.HxStatus = HX_STATUS_LOADING;
        LightPulseApp.currentUserNick = currentUserNick;
        EMClient.getInstance().login(currentUserNick, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                EventLogin event = new EventLogin();
                event.isLogin = true;
                EventBus.getDefault().post(event);
                HxStatus = HX_STATUS_NORMARL;
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                HxStatus = HX_STATUS_NORMARL;
            }
        });
    }

    /**
     * Reports the result through the handler: message 0 on success and 1 on error. On success it
     * saves the credentials, loads conversations and sets the trimmed nickname as the SDK display
     * name.
     */
    public static void loginHx(final Handler handler, final String hxnickname, final String hxpw) {
        LightPulseApp.currentUserNick = hxnickname;
        EMClient.getInstance().login(hxnickname, hxpw, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.i("hx_im","登录成功" + hxnickname);
                LightPulseApp.getInstance().setUserName(hxnickname);
                LightPulseApp.getInstance().setPassword(hxpw);

                EMClient.getInstance().chatManager().loadAllConversations();
                EMClient.getInstance().updateCurrentUserNick(LightPulseApp.currentUserNick.trim());
                handler.sendEmptyMessage(0);

            }

            @Override
            public void onProgress(int arg0, String arg1) {
            }

            @Override
            public void onError(int code, String message) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Runs only if the SDK reports a session. The logout result is ignored, so logout() carries on
     * without waiting for it.
     */
    public void LoginOutHx() {
        if (this.hxIsLogined()) {
            DemoHelper.getInstance().logout(false, new EMCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }

    public boolean hxIsLogined() {
        return DemoHelper.getInstance().isLoggedIn();
    }

}
