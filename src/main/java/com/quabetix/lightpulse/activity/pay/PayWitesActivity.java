/*
 * Payment screen for one order, where three method buttons pick the method and the pay button acts
 * on it. Balance sends the order id and entered password to PayModel.payBalance, while Alipay and
 * WeChat only ask PayModel for a signed order string. Only the balance path can complete here: it
 * posts EventNotifyOrder, returns RESULT_OK and closes. Both signed-string callbacks fall through
 * to net4PayFailure, which only reports that payment is not done.
 */
package com.quabetix.lightpulse.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyOrder;
import com.quabetix.lightpulse.component.Custom_PayClickBtn;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.PayModel.IPayModelDelegate;
import com.quabetix.lightpulse.model.PayModel.PayModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单付款：余额支付（需支付密码），付款成功后返回 RESULT_OK；
 * 支付宝/微信只向后台取签名订单，本机没有它们的支付客户端，订单仍为待付款
 */
public class PayWitesActivity extends BaseWitesActivity implements View.OnClickListener, IPayModelDelegate {

    private NavigationBar navigationBar;
    private TextView txt_money;
    private EditText edit_pwd;
    private PayModel payModel;
    private int order_id;
    private Custom_PayClickBtn[] methods;
    /**
     * Starts at 0, so balance is the method until another button is tapped.
     */
    private int method;// 0 余额，1 支付宝，2 微信

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_pay);
        // Defaults to 0 when the caller omits order_id.
        order_id = getIntent().getIntExtra("order_id", 0);
        double money = getIntent().getDoubleExtra("money", 0);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.setNaviTitle("订单支付");
        txt_money = (TextView) findViewById(R.id.txt_money);
        txt_money.setText("￥" + StringUtils.formatFloatNumber(money));
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        // Array order must match method's numbering: balance, Alipay, WeChat.
        methods = new Custom_PayClickBtn[]{(Custom_PayClickBtn) findViewById(R.id.btn_balance),
                (Custom_PayClickBtn) findViewById(R.id.btn_alipay), (Custom_PayClickBtn) findViewById(R.id.btn_weixin)};
        for (Custom_PayClickBtn btn : methods) {
            btn.setOnClickListener(this);
        }
        payModel = new PayModel(this);
    }

    @Override
    public void onClick(View v) {
        // Method buttons are checked first and return, so the code after the loop runs only for
        // the pay button.
        for (int i = 0; i < methods.length; i++) {
            if (v == methods[i]) {
                method = i;
                methods[i].setSelect(true);
                // The other two buttons are found by modulo 3, so this assumes exactly three; for
                // i 1 it clears 2 and 0.
                methods[(i + 1) % 3].setSelect(false);
                methods[(i + 2) % 3].setSelect(false);
                // The password field is shown only for balance payment.
                edit_pwd.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                return;
            }
        }
        // Non-balance methods skip the password check entirely.
        if (method != 0) {
            showProgress("支付中...");
            if (method == 1) {
                payModel.getSignedPayString(this, order_id);
            } else {
                payModel.getWeiXinPayString(this, order_id);
            }
            return;
        }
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
        // Posted so open order lists, such as the template list, reload.
        EventBus.getDefault().post(new EventNotifyOrder());
        // Lets the calling screen know through onActivityResult that the order was paid.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void net4AlipaySuccess() {
        net4PayFailure();
    }

    @Override
    public void net4WXPaySuccess() {
        net4PayFailure();
    }

    /** 签名订单需交给支付宝/微信客户端完成支付，本机没有：未支付 */
    @Override
    public void net4PayFailure() {
        dimessProgress();
        showToast("支付未完成");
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
