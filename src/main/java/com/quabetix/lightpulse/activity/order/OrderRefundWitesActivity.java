/*
 * Collects a reason for a refund or an after-sales request on an order and submits it through
 * OrderModel. The boolean refund extra chooses the title in initView and the empty-text hint in
 * onClick, and it is also passed to refundOrder. This activity is the delegate, and only
 * net4refundSuccess acts on the reply, posting an order event and closing.
 */
package com.quabetix.lightpulse.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyOrder;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.OrderModel.IOrderSettingDelegate;
import com.quabetix.lightpulse.model.OrderModel.OrderModel;

import org.greenrobot.eventbus.EventBus;

public class OrderRefundWitesActivity extends BaseWitesActivity implements
		View.OnClickListener,IOrderSettingDelegate {
	private NavigationBar navigationBar;
	private EditText edit_reason;
	private Button btn_submit;
	private int order_id;
	private boolean refund;
	private OrderModel orderModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_activity_order_refund);
		// Missing extras give false, which is after-sales mode, and order id 0.
		refund = getIntent().getBooleanExtra("refund", false);
		order_id = getIntent().getIntExtra("order_id", 0);
		initView();
		initModel();
	}

	private void initModel() {
		orderModel = new OrderModel();
	}

	private void initView() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		if (refund) {
			navigationBar.setNaviTitle("申请退款");
		} else {
			navigationBar.setNaviTitle("申请售后");
		}
		edit_reason = (EditText) findViewById(R.id.edit_reason);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Only an empty string is rejected; the text is not trimmed, so spaces alone pass.
			if (TextUtils.isEmpty(edit_reason.getText().toString())) {
				if (refund) {
					showToast("请输入退款原因");
				} else {
					showToast("请输入调解原因");
				}
			} else {
				showProgress("申请中...");
				// refund is passed through, so one model call serves both kinds of request.
				orderModel.refundOrder(order_id, edit_reason.getText()
						.toString(), refund, this);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void net4refundSuccess() {
		// Subscribers to EventNotifyOrder learn of the change; no result is set before finishing.
		EventBus.getDefault().post(new EventNotifyOrder());
		showToast("申请成功，请等待联系");
		finish();
	}

	/**
	 * The other delegate callbacks do nothing on this screen.
	 */
	@Override
	public void net4commentSuccess() {

	}

	@Override
	public void net4deleteModelSuccess() {

	}

	@Override
	public void net4closeOrderSuccess() {

	}

	@Override
	public void net4deliverySuccess() {

	}

	@Override
	public void net4sendOrderSuccess() {

	}

	@Override
	public void net4confirmOrderSuccess() {

	}

}
