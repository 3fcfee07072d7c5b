/*
 * Lets the user edit a nickname and returns it to the caller as an activity result. The current
 * name arrives in the "username" extra and prefills the field. Saving returns the trimmed text
 * under the same "username" key with RESULT_OK and finishes; the left navigation button finishes
 * without calling setResult.
 */
package com.quabetix.lightpulse.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.widget.ClearEditText;

// 编辑昵称
public class ChangeNickNameWitesActivity extends BaseWitesActivity implements
        NavigationBar.NavigationBarListener, View.OnClickListener {
    private NavigationBar navigationBar;
    private ClearEditText edit_nickname;
    private Button btn_save;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_activity_change_nickname);
        username = getIntent().getStringExtra("username");
        initTop();// 头布局
        initView();
    }

    // 初始化view
    private void initView() {
        edit_nickname = (ClearEditText) findViewById(R.id.edit_nickname);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        edit_nickname.setText(username);
    }

    // 头布局
    private void initTop() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:// 保存
                String nickName = edit_nickname.getText().toString().trim();
                // Empty or whitespace-only input is ignored, so the screen stays open and no
                // result is set. For example, "  Ann " is returned as "Ann".
                if (!TextUtils.isEmpty(nickName)) {
                    Intent data = new Intent();
                    data.putExtra("username", nickName);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
