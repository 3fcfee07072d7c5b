/*
 * Lets the user enter a name and mobile to get a sales record and share its link. initModel asks
 * SalesModel for the existing record by the current user's mobile, and net4GetUserSuccess stores
 * it. The post button then either shares at once when the entered name matches that record, or
 * saves the data and shares after net4SetSuccess. The right navigation button opens
 * SalesUserListActivity for the current user's mobile.
 */
package com.quabetix.lightpulse.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.ShareUtils;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.sales.ISalesModeDelegate;
import com.quabetix.lightpulse.model.sales.SalesModel;
import com.quabetix.lightpulse.protocol.Sales;
import com.quabetix.lightpulse.protocol.USERX;

import java.util.List;

public class SalesShareActivity extends BaseWitesActivity implements
        View.OnClickListener, ISalesModeDelegate {
    private SalesModel salesModel;
    private EditText edit_name, edit_mobile;
    private Button btn_post;
    private NavigationBar navigationBar;
    /**
     * Null until a getItem or setData callback arrives; post and showShare read salesName and
     * shareUrl from it.
     */
    private Sales sales;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_sales_share);
        initView();
        initModel();
    }

    private void initModel() {
        salesModel = new SalesModel();
        salesModel.getItem("", getCurrentUser().getUser_mobile(),
                SalesShareActivity.this);
    }

    @Override
    public void navigationRight() {
        Intent intent = new Intent(SalesShareActivity.this,
                SalesUserListActivity.class);
        intent.putExtra("mobile", getCurrentUser().getUser_mobile());
        startActivity(intent);
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        edit_mobile.setText(getCurrentUser().getUser_mobile());
        edit_name = (EditText) findViewById(R.id.edit_name);
        btn_post = (Button) findViewById(R.id.btn_post);
        btn_post.setOnClickListener(this);

    }

    private void clearInfo() {
    }

    private void post() {
        String name = edit_name.getText().toString();
        // The trimmed text is only used for the emptiness check; the untrimmed name is what gets
        // compared and sent.
        if (TextUtils.isEmpty(name.trim())) {
            showToast("姓名不能为空");
            return;
        }

        String mobile = edit_mobile.getText().toString();
        if (TextUtils.isEmpty(mobile.trim())) {
            showToast("手机号不能为空");
            return;
        }
        // A matching name skips the network call and reuses the stored share link. Any other name,
        // or no record loaded yet, is saved first.
        if (sales != null && name.equals(sales.salesName)) {
            showShare();
        } else {
            showProgress("请稍候...");
            salesModel.setData(name, mobile, SalesShareActivity.this);
        }
    }


    @Override
    public void onClick(View v) {
        post();

    }

    @Override
    public void net4GetUserSuccess(Sales sales) {
        dimessProgress();
        this.sales = sales;

    }

    @Override
    public void net4SetSuccess(Sales sales) {
        dimessProgress();
        this.sales = sales;
        // After saving, the button text shows the shared-user count from the returned record.
        setCount(this.sales);
        showShare();
    }

    @Override
    public void net4GetUserListSuccess(List<USERX> list) {
    }

    private void showShare() {
        ShareUtils.showShares(this, "云上灯都 找灯更快",
                "我是" + this.sales.salesName + ",我向你推荐灯脉APP",
                this.sales.shareUrl);
    }

    private void setCount(Sales sales) {
        btn_post.setText("我的分享(" + sales.childCount + "人)");
    }

}
