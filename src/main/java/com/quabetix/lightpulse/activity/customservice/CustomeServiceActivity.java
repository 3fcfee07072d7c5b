/*
 * Customer service screen. After the layout is set, the views are looked up and each is given this
 * activity as its click listener, so onClick routes every tap by view id. The back layout closes
 * the screen, and each phone TextView opens the dialer filled in with the number it currently
 * displays.
 */
package com.quabetix.lightpulse.activity.customservice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

public class CustomeServiceActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mLlayout;
    private TextView mTvphone1;
    private TextView mTvphone2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custome_service);

        // initView has to run before initClick, because initClick sets listeners on the fields
        // that initView fills; in the reverse order those fields would still be null.
        initView();
        initClick();
    }

    private void initClick() {
        mLlayout.setOnClickListener(this);
        mTvphone1.setOnClickListener(this);
        mTvphone2.setOnClickListener(this);
    }

    private void initView() {
        mLlayout = (LinearLayout) findViewById(R.id.topview_left_layout);
        mTvphone1 = (TextView) findViewById(R.id.tv_custom_service_phone1);
        mTvphone2 = (TextView) findViewById(R.id.tv_custom_service_phone2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topview_left_layout:
                finish();
                break;
            case R.id.tv_custom_service_phone1://选择第一个电话地址进行拨号
                // ACTION_DIAL only fills in the dialer, so no call starts until the user confirms
                // it. The number is whatever text the view shows at the moment of the tap.
                Intent i1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTvphone1.getText()));
                startActivity(i1);
                break;
            case R.id.tv_custom_service_phone2://选择第二个电话地址进行拨号
                Intent i2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTvphone2.getText()));
                startActivity(i2);
                break;
            default:
                break;
        }

    }
}
