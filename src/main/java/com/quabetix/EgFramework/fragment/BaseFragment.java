/*
 * Abstract base fragment with the same helpers as the base activity: a progress dialog, toasts,
 * keyboard hiding and slide transitions, all built on the host activity. Network failures follow
 * the same routing, where status code 101110 logs out and other codes show their message as a
 * toast. It also keeps a foreground flag through the lifecycle callbacks, and a handler resets the
 * public is_intent flag.
 */
package com.quabetix.EgFramework.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.commonlogic.model.BusinessResponse;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.EgFramework.view.ToastView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.protocol.USER;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements
        BusinessResponse, BaseDelegate, NavigationBar.NavigationBarListener {

    private boolean isForegroud = false;
    private ProgressDialog pd;

    public void showProgress(String msg) {
        if (pd == null) {
            // The dialog is built on getActivity(), so this needs the fragment to be attached to
            // an activity.
            pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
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

    /************
     * Toast
     *************/
    public void showToast(String text) {
        // This ToastView comes from the EgFramework view package, not the framework class used by
        // BaseActivity.
        ToastView toast = new ToastView(getActivity(), text);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
                0, 0);
        toast.show();
    }

    @Override
    public void onMessageResponseFail(String messageId,String message,int statusCode){
        // The dialog is dismissed first; status 101110 logs out through the host activity and
        // skips onResponseFail.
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

    protected boolean checkFailLogin(int statusCode) {
        if (statusCode == 101110) {
            LoginManagerUtil.getInstance().logout(getActivity(), "你的账号已在其他地方登录");
            return true;
        }
        return false;
    }

    /**
     * 请求成功
     */
    @Override
    public void onMessageResponseSuccess(String messageId,JSONObject json){
        dimessProgress();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is applied on the host activity, after the start, to replace its default
        // animation.
        getActivity().overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    /**
     * 隐藏默认的键盘
     */
    public void closeKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null current focus throws inside the try, and the exception is caught and printed.
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public flag that subclasses may set. Any message delivered to the handler below sets it back
     * to false.
     */
    public boolean is_intent;

    /**
     * Created with no explicit Looper, so it binds to the looper of the thread that constructs the
     * fragment. It reacts to every message the same way, whatever its what value.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            is_intent = false;
        }
    };

    @Override
    public void OnMessageResponse(String id, JSONObject obj, AjaxStatus status) throws JSONException {

    }

    @Override
    public void navigationLeft() {
        // The left navigation button finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void navigationRight() {

    }

    public USER getCurrentUser() {
       return LoginManagerUtil.getInstance().getUser();
    }

    @Override
    public void onStop() {
        super.onStop();
        isForegroud = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isForegroud = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        isForegroud = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        isForegroud = true;

    }

    /**
     * Returns true from onStart until onStop, because onStart, onResume and onPause all set the
     * flag to true.
     */
    public boolean isForegroud() {
        return isForegroud;
    }
}
