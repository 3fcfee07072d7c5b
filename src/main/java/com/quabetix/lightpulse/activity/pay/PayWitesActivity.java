package com.quabetix.lightpulse.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.PayModel.IPayModelDelegate;
import com.quabetix.lightpulse.model.PayModel.PayModel;

/**
 * 订单付款（余额支付，需支付密码），付款成功后返回 RESULT_OK
 */
public class PayWitesActivity extends BaseWitesActivity implements View.OnClickListener, IPayModelDelegate {

    private NavigationBar navigationBar;
    private TextView txt_money;
    private EditText edit_pwd;
    private PayModel payModel;
    private int order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_pay);
        order_id = getIntent().getIntExtra("order_id", 0);
        double money = getIntent().getDoubleExtra("money", 0);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.setNaviTitle("订单支付");
        txt_money = (TextView) findViewById(R.id.txt_money);
        txt_money.setText("￥" + StringUtils.formatFloatNumber(money));
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        payModel = new PayModel(this);
    }

    @Override
    public void onClick(View v) {
        String pwd = edit_pwd.getText().toString().trim();
        if (StringUtils.isEmpty(pwd)) {
            showToast("请输入支付密码");
            return;
        }
        closeKeyBoard();
        showProgress("支付中...");
        payModel.payBalance(order_id, pwd, this);
    }

    @Override
    public void net4PayBalanceSuccess() {
        dimessProgress();
        showToast("支付成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void net4AlipaySuccess() {

    }

    @Override
    public void net4WXPaySuccess() {

    }

    @Override
    public void net4PayFailure() {

    }

    @Override
    public void net4rechargeAlipaySuccess() {

    }

    @Override
    public void net4rechargeWeixinSuccess() {

    }

    @Override
    public void net4withdrawSuccess() {

    }

    @Override
    public void net4getPayCodeSuccess() {

    }

    @Override
    public void net4verifyCodeSuccess() {

    }

    @Override
    public void net4setPwdSuccess() {

    }

    @Override
    public void net4changePwdSuccess() {

    }
}
