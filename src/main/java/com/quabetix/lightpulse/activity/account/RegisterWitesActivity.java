/*
 * Drives a phone-number screen that either registers a new account or, when the intent extra
 * "regist_type" is 1, resets a forgotten password. The user enters a mobile number, requests a
 * verification code through AccountModel, then submits the code and a password. AccountModel
 * reports back through the IAccountModelDelegate callbacks below, with this activity passed as the
 * delegate. A successful code request starts a 60-second TimeCount. While it runs, the shared
 * is_time flag stops setCodeBtn from re-enabling the code button.
 */
package com.quabetix.lightpulse.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.AppDataUtils;
import com.quabetix.lightpulse.Utils.RegularUtils;
import com.quabetix.lightpulse.Utils.string.CheckInputUtils;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.activity.EgMainActivity;
import com.quabetix.lightpulse.activity.WebViewWitesActivity;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.accountModel.AccountModel;
import com.quabetix.lightpulse.model.accountModel.IAccountModelDelegate;
import com.quabetix.lightpulse.protocol.USER;

/**
 * 功能：注册
 */
public class RegisterWitesActivity extends BaseWitesActivity implements View.OnClickListener, IAccountModelDelegate {

    private NavigationBar navigationBar;
    private EditText edit_mob, edit_code, edit_pwd, sure_pwd;
    private TextView txt_get_code;
    private Button btn_submit;
    private RelativeLayout rl_bg;
    private AccountModel accountModel;
    /**
     * True from a successful code request until TimeCount.onFinish; setCodeBtn reads it so typing
     * a valid number mid-countdown leaves the button disabled.
     */
    private boolean is_time;
    private TimeCount timeCount;
    /**
     * Read from the intent (default 0) and sent only with the registration request, never with the
     * reset request.
     */
    private int user_class;
    private int type;//1重置密码
    /**
     * Copied from the inputs on submit so net4Account_verifySuccess can forward the same values to
     * InitDataWitesActivity.
     */
    private String mobile;
    private String password;
    private View ll_protocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_register);
        // Any value other than 1, including a missing extra (0), selects registration mode.
        type = getIntent().getIntExtra("regist_type", 0);
        user_class = getIntent().getIntExtra("user_class", 0);
        initView();
        initModel();
    }


    private void initModel() {
        accountModel = new AccountModel();
    }


    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        edit_mob = (EditText) findViewById(R.id.edit_mob);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        edit_code = (EditText) findViewById(R.id.edit_code);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        sure_pwd = (EditText) findViewById(R.id.sure_pwd);
        txt_get_code = (TextView) findViewById(R.id.txt_get_code);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        ll_protocol = findViewById(R.id.ll_protocol);
        // The TextWatcher is attached further down, so this setText does not reach setCodeBtn; the
        // explicit call enables the code button for the stored number.
        if (type == 1) {
            edit_mob.setText(AppDataUtils.getMoblie());
            setCodeBtn(AppDataUtils.getMoblie());
        }
        txt_get_code.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        ll_protocol.setOnClickListener(this);
        edit_pwd.setHint(StringUtils.getHintText(this, "设置密码(6-16位字母、数字组合)"));
        edit_mob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setCodeBtn(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (type == 1) {
            navigationBar.setRightGone();
            navigationBar.setNaviTitle("忘记密码");
            btn_submit.setText("确认");
            rl_bg.setVisibility(View.GONE);
        }
        // 60000 ms total with 1000 ms ticks gives about sixty onTick calls before onFinish.
        timeCount = new TimeCount(60000, 1000);
    }

    /**
     * Enables the code button only when the text is non-empty, matches the mobile pattern and no
     * countdown is running; any other text disables it.
     */
    private void setCodeBtn(String connect) {
        if (!TextUtils.isEmpty(connect) && RegularUtils.isMobileNum(connect)) {
            if (!is_time) {
                txt_get_code.setEnabled(true);
            }
        } else {
            txt_get_code.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including the protocol link, although only submit and get-code use
        // them.
        String mobile = edit_mob.getText().toString().trim();
        String code = edit_code.getText().toString();
        String pwd = edit_pwd.getText().toString().trim();
        String surePwd = sure_pwd.getText().toString().trim();
        // Checked before the switch and only for submit; for example "abc123" against "abc124"
        // shows the mismatch toast and sends no request.
        if (v.getId() == R.id.btn_submit && !surePwd.equals(pwd)) {
            showToast("两次密码不一致");
            return;
        }
        switch (v.getId()) {
            case R.id.btn_submit:
                // Each failed check shows the message that CheckInputUtils left in errorMsg and
                // returns before any network call.
                if (!CheckInputUtils.isLegalMobile(mobile)) {
                    showToast(CheckInputUtils.errorMsg);
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                // The password must fall within the 6 to 16 length range passed here.
                if (!CheckInputUtils.isLegalPwd(pwd, pwd, 6, 16)) {
                    showToast(CheckInputUtils.errorMsg);
                    return;
                }
                this.mobile = mobile;
                password = pwd;
                // Mode decides the request: type 1 sends the code with the new password as a
                // reset, otherwise a registration that also carries user_class.
                if (type == 1) {
                    showProgress("重置中...");
                    accountModel.initForgetPwd(mobile, pwd, code, this);
                } else {
                    showProgress("注册中...");
                    accountModel.initPwd(mobile, pwd, code, user_class, this);
                }

                break;
            case R.id.txt_get_code:
                if (!CheckInputUtils.isLegalMobile(mobile)) {
                    showToast(CheckInputUtils.errorMsg);
                    return;
                }
                showProgress("获取验证码");
                // Reset mode asks for a forgot-password code; registration asks for a sign-up code
                // for the same number.
                if (type == 1) {
                    accountModel.getForgetCode(mobile, this);
                } else {
                    accountModel.getCode(mobile, this);
                }
                break;
            case R.id.ll_protocol:
                Intent intent = new Intent(this, WebViewWitesActivity.class);
                intent.putExtra("webtitle", "使用条款及隐私协议");
                intent.putExtra("weburl", "http://app.example/Home/Index/agreement.html");
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onMessageResponseFail(String url, String errorMsg, int idFlag) {
        // Base handling runs first, then the server's error text is shown as a toast.
        super.onMessageResponseFail(url, errorMsg, idFlag);
        showToast(errorMsg);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // what 0 shows success and opens the main screen; any other value shows the failure toast,
        // and both cases still go to the base handler.
        if (msg.what == 0) {
            dimessProgress();
            showToast("注册成功");
            Intent intent = new Intent(this, EgMainActivity.class);
            startActivity(intent);

        } else {
            showToast("登陆失败，请稍后再试");
        }
        return super.handleMessage(msg);
    }


    /**
     * This and the two receiver overrides below replace the base behaviour with empty bodies for
     * this screen.
     */
    @Override
    public void checkLogin() {

    }

    @Override
    protected void registerLogoutReceiver() {

    }

    @Override
    protected void unregisterLogoutReceiver() {

    }

    @Override
    public void net4Account_getCodeSuccess() {
        showToast("发送成功");
        // The flag is set before the timer starts so setCodeBtn already sees the countdown when
        // the first tick disables the button.
        is_time = true;
        timeCount.start();


    }

    @Override
    public void net4Account_verifySuccess() {
        Intent intent = new Intent(this, InitDataWitesActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("password", password);
        startActivity(intent);

    }

    @Override
    public void net4Account_fillPwdSuccess(USER user) {
        // Reset mode closes this screen; registration mode dismisses the progress dialog and opens
        // the main screen.
        if (type == 1) {
            showToast("重置密码成功");
            finish();
        } else {
            dimessProgress();
            showToast("注册成功");
            Intent intent = new Intent(this, EgMainActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void navigationRight() {

    }

    /**
     * Inner class so its callbacks can update txt_get_code and is_time on the outer activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Clears the flag and re-enables the button whatever the mobile field now holds;
            // setCodeBtn corrects it on the next edit.
            is_time = false;
            txt_get_code.setText("重新获取");
            txt_get_code.setEnabled(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            txt_get_code.setEnabled(false);
            // Integer division drops the remainder, so 45300 ms left is shown as "45s重新获取".
            txt_get_code.setText(millisUntilFinished / 1000 + "s重新获取");
        }
    }
}
