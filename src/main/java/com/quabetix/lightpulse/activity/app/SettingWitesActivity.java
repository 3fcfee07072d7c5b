/*
 * Settings menu that opens other screens, checks for updates and logs out. Rows open password
 * change, feedback, about, or one of two web pages through WebViewWitesActivity with title and url
 * extras. Logout first asks in a popup. Confirming calls AccountModel.logout, and both its success
 * and a failed response to a url ending in user/logout run goToLogin. goToLogin posts a logged-out
 * EventLogin, opens login and finishes. Update results come back through updateSuccess, where
 * status 1 requests storage permissions before the update dialog is shown.
 */
package com.quabetix.lightpulse.activity.app;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_chooseCancelOrSure;
import com.quabetix.lightpulse.ProtocolConst;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ApkUtils;
import com.quabetix.lightpulse.Utils.update.IUpdateDelegate;
import com.quabetix.lightpulse.Utils.update.UpLoadModel;
import com.quabetix.lightpulse.activity.WebViewWitesActivity;
import com.quabetix.lightpulse.activity.account.LoginWitesActivity;
import com.quabetix.lightpulse.activity.password.ChangePwdWitesActivity;
import com.quabetix.lightpulse.broadcastEvent.EventLogin;
import com.quabetix.lightpulse.component.Custom_UserinfoClickBtn;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.LoginModel.ILoginModelDelegate;
import com.quabetix.lightpulse.model.accountModel.AccountModel;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.permission.PermissionFail;
import com.quabetix.permission.PermissionGen;
import com.quabetix.permission.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

public class SettingWitesActivity extends BaseWitesActivity implements  PopView_chooseCancelOrSure.OnPop_CancelOrSureLister, View.OnClickListener, ILoginModelDelegate, IUpdateDelegate {
    private NavigationBar navigationBar;
    private Button btn_logout;
    private Custom_UserinfoClickBtn btn_change_pwd;
    private PopView_chooseCancelOrSure popView_chooseCancelOrSure;

    private Custom_UserinfoClickBtn btn_upload;
    private Custom_UserinfoClickBtn btn_chat;
    private Custom_UserinfoClickBtn btn_about;
    private Custom_UserinfoClickBtn btn_siyin;
    private Custom_UserinfoClickBtn btn_tiaokuan;
    /**
     * Used here only for the logout request sent from choose4Sure.
     */
    private AccountModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_activity_setting);
        initView();
        initModel();
    }
    private void initModel(){
        loginModel=new AccountModel();
    }


    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        // The popup is built once and reused; its confirm action arrives in choose4Sure.
        popView_chooseCancelOrSure = new PopView_chooseCancelOrSure(this);
        popView_chooseCancelOrSure.setOnPop_CancelOrSureLister(this);
        popView_chooseCancelOrSure.setTitle("确定退出账号？");

        btn_logout = (Button) findViewById(R.id.btn_logout);

        btn_change_pwd = (Custom_UserinfoClickBtn) findViewById(R.id.btn_change_pwd);
        btn_upload = (Custom_UserinfoClickBtn) findViewById(R.id.btn_upload);
        btn_chat = (Custom_UserinfoClickBtn) findViewById(R.id.btn_chat);
        btn_about = (Custom_UserinfoClickBtn) findViewById(R.id.btn_about);
        btn_siyin = (Custom_UserinfoClickBtn) findViewById(R.id.btn_siyin);
        btn_tiaokuan = (Custom_UserinfoClickBtn) findViewById(R.id.btn_tiaokuan);


        btn_change_pwd.setOnClickListener(this);
        btn_upload.setOnClickListener(this);
        btn_chat.setOnClickListener(this);
        btn_about.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        btn_siyin.setOnClickListener(this);
        btn_tiaokuan.setOnClickListener(this);
        // Puts the installed version on the update row.
        btn_upload.setValue("当前版本"+ApkUtils.getVersion(this));
    }
    @Override
    public void choose4Sure(String message) {
            // Reached only after the user confirms the popup opened by btn_logout; the reply comes
            // through loginoutSuceess or onMessageResponseFail.
            loginModel.logout(this);//退出登录

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_pwd: //修改密码
                startActivity(new Intent(this, ChangePwdWitesActivity.class));
                break;
            case R.id.btn_upload://检测更新
                    // The result comes back as a status code in updateSuccess.
                    UpLoadModel.sharainstance().checkUpdate(this,this);
                break;
            case R.id.btn_chat://意见反馈
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.btn_about://关于我们
                startActivity(new Intent(this, AboutWitesActivity.class));
                break;
            case R.id.btn_siyin:
                Intent web=new Intent(this,WebViewWitesActivity.class);
                web.putExtra("webtitle","隐私政策");
                web.putExtra("weburl",ProtocolConst.getSiyinUrl());
                startActivity(web);
                break;
            case R.id.btn_tiaokuan:
                Intent intt=new Intent(this,WebViewWitesActivity.class);
                intt.putExtra("webtitle","服务协议");
                // Unlike the privacy row, this address is fixed here instead of read from
                // ProtocolConst.
                intt.putExtra("weburl","http://www.service.example/Home/Index/agreement.html");
                startActivity(intt);
                break;
            case R.id.btn_logout:
                popView_chooseCancelOrSure.showPopView();
                break;
        }
    }
    private void goToLogin() {
        // The event is posted first so EventLogin subscribers learn of the logout. Finishing
        // afterwards keeps settings out of the back stack behind the login screen.
        logout();
        startActivity(new Intent(this, LoginWitesActivity.class));
        finish();
    }
    private void logout() {
        EventLogin event = new EventLogin();
        event.isLogin = false;
        EventBus.getDefault().post(event);

    }
    @Override
    public void onMessageResponseFail(String requestUrl, String msg, int type) {
        // A failed logout request still sends the user to login; failures from any other url get
        // the base class handling.
        if (requestUrl.endsWith("user/logout")) {
            goToLogin();
        } else {
            super.onMessageResponseFail(requestUrl, msg, type);
        }
    }
    @Override
    public void loginoutSuceess(int version) {
        goToLogin();
    }
    @Override
    public void updateSuccess(int status) {
        // Status 2 means already current, and 3 means no network. Status 1 means an update exists:
        // storage permissions are requested under code 4 before the dialog. Any other value does
        // nothing.
        if (status == 2) {
            showToast("已经是最新版本");
        } else if (status == 1) {
            // The outcome arrives in the methods below annotated with request code 4.
            PermissionGen.with(this).addRequestCode(4).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).request();
        } else if (status == 3) {
            showToast("网络断开，请检查网络设置");
        }
    }
    @Override
    public void LoginSucess(USER user, String orderid) {
        /**      没用到      **/
    }
    @Override
    public void dismiss() {
    }
    @PermissionSuccess(requestCode = 4)
    public void requestUpdateVersionSuccess() {
        // Shows the dialog held by the same UpLoadModel instance that ran checkUpdate.
        UpLoadModel.sharainstance().dialogUpdate.show("");
    }

    @PermissionFail(requestCode = 4)
    public void requestUpdateVersionFailure() {
        showToast("缺乏本地存储权限");
    }
}
