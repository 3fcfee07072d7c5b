/*
 * Displays one contact's avatar, name and mobile number, all read from the CHAT_USER that the
 * launching intent supplies as the serializable "user" extra.
 */
package com.quabetix.lightpulse.activity.profile;

import android.os.Bundle;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.protocol.CHAT_USER;

public class ContactWitesActivity extends BaseWitesActivity {
    private NavigationBar navigationBar;
    private WebImageView img_avatar;
    private TextView txt_name, txt_mobile;
    private CHAT_USER user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_contact);
        // user must be non-null here, because initView reads its avatar, name and mobile fields
        // without a check.
        user = (CHAT_USER) getIntent().getSerializableExtra("user");
        initView();
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        img_avatar = (WebImageView) findViewById(R.id.img_avatar);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        img_avatar.setImageWithURL(this, user.user_avatar);
        txt_name.setText(user.user_name);
        // The mobile number is appended to a fixed label and shown as it is, with no formatting.
        txt_mobile.setText("联系方式：" + user.user_mobile);
    }
}
