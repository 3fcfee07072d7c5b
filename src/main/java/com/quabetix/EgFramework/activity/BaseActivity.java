/*
 * Base activity that the app's screens extend. Across its lifecycle it adds and removes each
 * instance from ActivityManager's live, visible and foreground lists. On every resume it checks
 * the login state and sends the user to the login screen when there is none, and it listens for
 * the local "logout_action" broadcast only between onResume and onPause. It also provides shared
 * helpers for a progress dialog, toasts, the soft keyboard and slide transitions. Network
 * callbacks dismiss the progress dialog, and a failure with status code 101110 logs the user out
 * instead of showing a toast.
 */
package com.quabetix.EgFramework.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.commonlogic.model.BusinessMessage;
import com.mykar.framework.ui.view.ToastView;
import com.mykar.framework.utils.PermissionUtils;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.EgFramework.model.ActivityManager;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ConmonUtils;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.Utils.StatusBarUtil;
import com.quabetix.lightpulse.activity.account.LoginWitesActivity;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.permission.PermissionGen;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity implements Handler.Callback, BaseDelegate,
        OnNetworkRetryListener, NavigationBar.NavigationBarListener {


    /**
     * Created in onCreate with this activity as its callback, so messages sent to it reach
     * handleMessage; it stays null until onCreate runs.
     */
    public Handler mHandler;
    private LogoutBroadcastReceiver logoutBroadcastReceiver;
    /**
     * Created on the first showProgress call and then reused; dimessProgress only hides it and
     * never clears the field.
     */
    private ProgressDialog pd;


    /**
     * A null msg falls back to the default loading text, and a second call on an open dialog just
     * changes its message.
     */
    public void showProgress(String msg) {
        if (pd == null) {
            pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCanceledOnTouchOutside(false);
        }

        if (msg ==null) msg = "加载中...";
        pd.setMessage(msg);
        pd.show();
    }

    public void dimessProgress() {
        if (pd != null) {
            pd.dismiss();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes to both permission helpers, so a request made through either one gets
        // its answer.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(this);
        ActivityManager.addLiveActivity(this);
    }

    public void setStatus(){
        StatusBarUtil.setTranslucentStatus(this,true);
    }

    public void setContentView(int resId){
        super.setContentView(resId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityManager.addVisibleActivity(this);
        // Runs on every start, so the translucent status bar is applied again when the user
        // returns from another activity.
        setStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityManager.removeVisibleActivity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * When the user is not logged in, relogin opens the login screen and finishes this activity.
     * When logged in, checkHXlogin runs only if the network is connected, and offline nothing
     * happens.
     */
    public void checkLogin(){
        if (!LoginManagerUtil.getInstance().isLogin()){
            relogin();
        }else {
            if (ConmonUtils.isNetWorkConnected(this)){
                LoginManagerUtil.getInstance().checkHXlogin();
            }
        }
    }

    /**
     * Only one receiver object is created and reused. onResume registers it and onPause
     * unregisters it, so each registration is paired with one removal.
     */
    protected void registerLogoutReceiver() {

        if (logoutBroadcastReceiver == null) {
            logoutBroadcastReceiver = new LogoutBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("logout_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                logoutBroadcastReceiver, filter);
    }


    protected void unregisterLogoutReceiver() {
        if (logoutBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    logoutBroadcastReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.addForegroundActivity(this);
        MobclickAgent.onResume(this);
        checkLogin();
        registerLogoutReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager.removeForegroundActivity(this);
        MobclickAgent.onPause(this);
        unregisterLogoutReceiver();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeLiveActivity(this);
    }


    /**
     * 网络请求成功返回消息
     * @param message
     */
    public void OnMessageResponse(BusinessMessage message) throws JSONException {
        int messageState = message.messageState;
    }


    /**
     * 新窗口动画出现说明
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Runs after every start so the push-right animation replaces the default transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    /**
     * 隐藏默认的键盘
     */
    public void closeKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
            // If nothing has focus, getCurrentFocus returns null. The resulting exception is
            // caught and printed, so the call is then a silent no-op.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换软键盘的显示状态
     */
    public void closeKeyBoard2(){
        InputMethodManager manager = ((InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE));

        if (manager.isActive()) {
            // This toggles rather than hides, so if the keyboard is not showing while the manager
            // is active, this call can bring it up.
            manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * 隐藏默认的键盘
     */
    public void closeKeyboard(View view) {
        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));

        // The keyboard is hidden only when the input method is currently serving this view.
        if (manager.isActive(view)) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /************ Toast *************
     * @param text
     */
    public void showToast(String text) {
        // Built on the application context and centred on screen with zero offsets.
        ToastView toast = new ToastView(this.getApplicationContext(), text);
        toast.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including navigationLeft and relogin, plays the push-left animation and
        // then tries to hide the keyboard.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        closeKeyBoard();
    }


    /**
     * Handler 回调，默认不处理消息
     * @param msg
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks the message as unhandled; subclasses override this to act on
        // mHandler messages.
        return false;
    }

    @Override
    public void onMessageResponseFail(String messageId,String message,int statusCode){
        // The dialog is dismissed first. Status 101110 logs out and skips onResponseFail, and any
        // other code goes to onResponseFail.
        dimessProgress();
        if (!checkFailLogin(statusCode)){
            onResponseFail(messageId,message,statusCode);
        }
    }

    /**
     * 请求错误
     */
    public void onResponseFail(String messageId,String message,int statusCode) {
        // A null or empty message shows nothing.
        if (message != null && !"".equals(message)) showToast(message);
    }

    public boolean checkFailLogin(int statusCode) {
        if (statusCode == 101110) {
            LoginManagerUtil.getInstance().logout(this, "你的账号已在其他地方登录");
            return true;
        }
        return false;
    }

    public void relogin() {
        // Opens the login screen with a message extra and finishes this activity, so Back does not
        // return to it.
        Intent intent = new Intent(this,
                LoginWitesActivity.class);
        intent.putExtra("loginoutmsg", "你的账号已在其他地方登录");
        startActivity(intent);
        finish();
    }

    /**
     * 请求成功
     */
    @Override
    public void onMessageResponseSuccess(String messageId,JSONObject json){
        dimessProgress();
    }



    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }


    @Override
    public void networkRetry() {

    }

    /**
     * Any "logout_action" broadcast received while registered sends the user to the login screen
     * through relogin.
     */
    class LogoutBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            relogin();
        }
    }

    public USER getCurrentUser() {
       return LoginManagerUtil.getInstance().getUser();
    }
}
