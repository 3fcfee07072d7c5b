/*
 * Change-password form that first checks the old password is filled in. It then checks the new
 * password with CheckInputUtils.isLegalPwd against the confirm field, with length bounds 6 and 16,
 * and calls AccountModel.changePwd behind a progress dialog. Success arrives through
 * net4Account_fillPwdSuccess, which dismisses the progress, shows a confirmation and closes the
 * screen. The other two account callbacks are left empty.
 */
package com.quabetix.lightpulse.activity.password;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.string.CheckInputUtils;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.accountModel.AccountModel;
import com.quabetix.lightpulse.model.accountModel.IAccountModelDelegate;
import com.quabetix.lightpulse.protocol.USER;

/**
 * 修改密码
 */
public class ChangePwdWitesActivity extends BaseWitesActivity implements View.OnClickListener, IAccountModelDelegate {

    private NavigationBar navigationBar;
    private EditText edit_old_pwd, edit_new_pwd, edit_sure_pwd;
    private AccountModel accountModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_change_pwd);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.setNaviTitle("修改密码");
        edit_old_pwd = (EditText) findViewById(R.id.edit_old_pwd);
        edit_new_pwd = (EditText) findViewById(R.id.edit_new_pwd);
        edit_sure_pwd = (EditText) findViewById(R.id.edit_sure_pwd);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        accountModel = new AccountModel();
    }

    @Override
    public void onClick(View v) {
        // All three fields are trimmed, so "  abc  " is checked and sent as "abc".
        String oldPwd = edit_old_pwd.getText().toString().trim();
        String newPwd = edit_new_pwd.getText().toString().trim();
        String surePwd = edit_sure_pwd.getText().toString().trim();
        if (StringUtils.isEmpty(oldPwd)) {
            showToast("请输入原密码");
            return;
        }
        if (!CheckInputUtils.isLegalPwd(newPwd, surePwd, 6, 16)) {
            // errorMsg is read right after the failed check, which holds the reason to show.
            showToast(CheckInputUtils.errorMsg);
            return;
        }
        // The keyboard is closed before the progress dialog appears.
        closeKeyBoard();
        showProgress("修改中...");
        accountModel.changePwd(oldPwd, newPwd, this);
    }

    /**
     * The delegate method this screen treats as a successful password change.
     */
    @Override
    public void net4Account_fillPwdSuccess(USER user) {
        dimessProgress();
        showToast("修改成功");
        finish();
    }

    @Override
    public void net4Account_getCodeSuccess() {

    }

    @Override
    public void net4Account_verifySuccess() {

    }
}
