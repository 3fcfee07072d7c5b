/*
 * Walks the account screens against the test server: choosing the seller role and registering with
 * an SMS code, requesting a code, refusing a registered mobile, a wrong password followed by the
 * device-binding confirmation, and a password reset. Codes are read back from the server. Results
 * are checked both in LoginManagerUtil's state and in the server's user record. logIn() fills and
 * submits the login form and returns the activity, so a test can retry on the same screen.
 */
package com.quabetix.lightpulse.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.activity.EgMainActivity;

import org.junit.Test;

/** Log in, register, reset a forgotten password. */
public class AccountTest extends ScreenCase {
    /**
     * A mobile number that is not among the seeded users, so registering it can succeed.
     */
    private static final String NEW_MOBILE = "13900000009";

    private LoginWitesActivity logIn(String mobile, String password) {
        LoginWitesActivity login = open(LoginWitesActivity.class);
        type(login, R.id.edit_mob, mobile);
        type(login, R.id.edit_pwd, password);
        click(login, R.id.txt_login);
        return login;
    }

    @Test
    public void registerAsSellerThenLogIn() throws Exception {
        InitDataWitesActivity role = open(InitDataWitesActivity.class);
        // Tapping this row and then choose4Sure must start the register form with user_class 1.
        click(role, R.id.rl_cargo);
        role.choose4Sure("");
        Intent form = started();
        assertEquals(1, form.getIntExtra("user_class", -1));

        RegisterWitesActivity register = open(RegisterWitesActivity.class, form);
        type(register, R.id.edit_mob, NEW_MOBILE);
        click(register, R.id.txt_get_code);
        waitFor(() -> "发送成功".equals(toast()));
        // The code is read from the server after the send request, so the send has to finish
        // first.
        type(register, R.id.edit_code, server.verifyCode(NEW_MOBILE));
        type(register, R.id.edit_pwd, "abc123");
        type(register, R.id.sure_pwd, "abc123");
        click(register, R.id.btn_submit);
        assertEquals(EgMainActivity.class.getName(), waitStarted().getComponent().getClassName());
        // The user_class 1 chosen on the role screen must reach the server record, not only the
        // intent.
        assertEquals(1, server.user(NEW_MOBILE).getInt("user_class"));
        assertEquals(NEW_MOBILE, LoginManagerUtil.getInstance().getUser().getUser_mobile());

        // Logging out first makes the second login go through the form instead of the saved
        // session.
        LoginManagerUtil.getInstance().logout();
        logIn(NEW_MOBILE, "abc123");
        Intent main = waitStarted();
        assertEquals(EgMainActivity.class.getName(), main.getComponent().getClassName());
        // A login must land on the main screen with the action_tabone action.
        assertEquals("action_tabone", main.getAction());
        assertTrue(LoginManagerUtil.getInstance().isLogin());
    }

    @Test
    public void theCodeIsSentBeforeThePasswordIsConfirmed() throws Exception {
        RegisterWitesActivity register = open(RegisterWitesActivity.class);
        type(register, R.id.edit_mob, NEW_MOBILE);
        type(register, R.id.edit_pwd, "abc123");
        click(register, R.id.txt_get_code);
        waitFor(() -> "发送成功".equals(toast()));
    }

    @Test
    public void registeringAKnownMobileIsRefused() throws Exception {
        RegisterWitesActivity register = open(RegisterWitesActivity.class);
        // BUYER is an existing account, so the code request is refused with the already-registered
        // message.
        type(register, R.id.edit_mob, BUYER);
        click(register, R.id.txt_get_code);
        waitFor(() -> "该手机号已注册".equals(toast()));
    }

    @Test
    public void aWrongPasswordIsRefusedThenTheDeviceBindingPopupLogsIn() throws Exception {
        LoginWitesActivity login = logIn(BUYER, "wrong-password");
        // The refusal appears in a window over the login screen rather than in a toast, so the top
        // window's text is polled.
        waitFor(() -> {
            try {
                return topWindow().contains("密码错误");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(!LoginManagerUtil.getInstance().isLogin());

        server.user(BUYER).put("devicetoken", "another-phone"); // the account is bound to another device
        // The retry uses the correct password on the same form; because devicetoken now differs,
        // login must first ask for confirmation in a popup.
        type(login, R.id.edit_pwd, "123456");
        click(login, R.id.txt_login);
        waitFor(() -> topWindow().contains("另一台手机 将无法登录"));
        assertEquals("确定", text(topView(), R.id.txt_sure));
        // Confirming the popup completes the login and opens the main screen.
        topView().findViewById(R.id.txt_sure).performClick();
        assertEquals(EgMainActivity.class.getName(), waitStarted().getComponent().getClassName());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // A regist_type of 1 turns the register screen into the password reset form.
        RegisterWitesActivity reset = open(RegisterWitesActivity.class, new Intent().putExtra("regist_type", 1));
        type(reset, R.id.edit_mob, BUYER);
        click(reset, R.id.txt_get_code);
        waitFor(() -> "发送成功".equals(toast()));
        type(reset, R.id.edit_code, server.verifyCode(BUYER));
        type(reset, R.id.edit_pwd, "new456");
        type(reset, R.id.sure_pwd, "new456");
        click(reset, R.id.btn_submit);
        waitFor(() -> "重置密码成功".equals(toast()));
        // Logging in with the new password proves that the server stored it.
        logIn(BUYER, "new456");
        assertEquals(EgMainActivity.class.getName(), waitStarted().getComponent().getClassName());
    }
}
