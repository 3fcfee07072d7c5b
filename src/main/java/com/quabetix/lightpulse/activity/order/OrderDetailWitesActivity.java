/*
 * Shows one order's details and lets the current user act on it, with a different layout for
 * buyers (user class 0) and for the other side. The order is fetched by id in onCreate, and the
 * result arrives in net4getOrderDetailSuccess, which stores it and calls fillData to draw it.
 * fillData sets the title, the button labels and the countdown for each order state. onClick
 * passes each button's label text to clickLeft, clickCenter or clickRight, which start the
 * matching OrderModel request or screen. Success callbacks post EventNotifyOrder, and the handler
 * for that event refetches the order.
 */
package com.quabetix.lightpulse.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.CircleImageView;
import com.quabetix.EgFramework.Utils.TimeUtil;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.hyphenate.hxim.ui.ChatActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.activity.address.MyAddressWitesActivity;
import com.quabetix.lightpulse.activity.pay.PayWitesActivity;
import com.quabetix.lightpulse.adapter.OrderGoodsAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyOrder;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.RegularListView;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.OrderModel.IOrderModelDelegate;
import com.quabetix.lightpulse.model.OrderModel.IOrderSettingDelegate;
import com.quabetix.lightpulse.model.OrderModel.OrderModel;
import com.quabetix.lightpulse.model.groupModel.GroupModel;
import com.quabetix.lightpulse.model.groupModel.IGroupPayDelegate;
import com.quabetix.lightpulse.protocol.ORDER;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单详情
 */
public class OrderDetailWitesActivity extends BaseWitesActivity implements
		View.OnClickListener, IOrderModelDelegate,
		IOrderSettingDelegate, IGroupPayDelegate {

	/**
	 * Its state is read in onMessageResponseFail to choose between the full-page error state and a
	 * toast.
	 */
	private LoadingPager loadingPager;
	private NavigationBar navigationBar;
	private RegularListView lv_content;
	private OrderGoodsAdapter adapter;
	/**
	 * ll_location and ll_location_none are swapped by whether an address exists, and ll_bottom is
	 * the bar that holds the action buttons.
	 */
	private View ll_location, ll_location_none, ll_bottom;
	private LinearLayout layout_pay_last;
	private RelativeLayout layout_group_status;

	private TextView txt_location_name, txt_location_mobile, txt_location_address,
			txt_location_company, txt_location_company_mobile, txt_name, txt_chat, txt_non_address,
			txt_order_num, txt_discount, txt_goods_sum, txt_order_price, txt_left_btn, txt_center_btn,
			txt_remind, txt_right_btn, txt_group_time, txt_group_status, txt_group_info;
	/**
	 * Eight single-digit views, two each for days, hours, minutes and seconds, written on every
	 * countdown tick.
	 */
	private TextView txt_day_one, txt_day_two, txt_hour_one, txt_hour_two, txt_minute_one, txt_minute_two,
			txt_second_one, txt_second_two;
	private CircleImageView img_avatar;
	private ImageView img_group_status;
	private Button btn_delivery;

	/**
	 * Every order request passes this activity as its delegate, so results come back through the
	 * net4 callbacks or onMessageResponseFail.
	 */
	private OrderModel orderModel;
	private GroupModel groupModel;
	/**
	 * Read from the intent extra, which defaults to 0 when absent; it is sent with every request
	 * and passed to the pay, comment and refund screens.
	 */
	private int order_id;

	/**
	 * Only net4getOrderDetailSuccess assigns it, and fillData and most click paths read it, so
	 * they rely on a detail load having finished.
	 */
	private ORDER order;
	/**
	 * Kept so that fillData and onDestroy can cancel the running countdown.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_activity_order_detail);
		// Registers for EventNotifyOrder so that a post from any screen, this one included,
		// triggers a reload; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		this.order_id = getIntent().getIntExtra("order_id", 0);
		// Views must be bound before the request goes out, because its callback writes straight
		// into them.
		initView();
		initModel();
	}

	private void initModel() {
		this.orderModel = new OrderModel();
		this.groupModel = new GroupModel();
		this.orderModel.getOrderDetail(order_id, this);
	}

	private void initView() {
		this.loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
		// State 2 is set before each detail request; onMessageResponseFail tests for this same
		// value.
		this.loadingPager.showPager(2);
		// A retry sends the same detail request again for the same order_id.
		this.loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {

			@Override
			public void networkRetry() {
				orderModel.getOrderDetail(order_id,
						OrderDetailWitesActivity.this);
			}
		});
		this.navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		this.navigationBar
				.setNavigationBarListener(OrderDetailWitesActivity.this);
		this.lv_content = (RegularListView) findViewById(R.id.lv_content);
		this.ll_location = findViewById(R.id.ll_location);
		this.ll_location_none = findViewById(R.id.ll_location_none);
		this.txt_location_name = (TextView) findViewById(R.id.txt_location_name);
		this.txt_location_mobile = (TextView) findViewById(R.id.txt_location_mobile);
		this.txt_location_address = (TextView) findViewById(R.id.txt_location_address);
		this.txt_location_company = (TextView) findViewById(R.id.txt_location_company);
		this.txt_location_company_mobile = (TextView) findViewById(R.id.txt_location_company_mobile);

		this.img_avatar = (CircleImageView) findViewById(R.id.img_avatar);
		this.txt_name = (TextView) findViewById(R.id.txt_name);
		this.txt_chat = (TextView) findViewById(R.id.txt_chat);
		this.txt_order_num = (TextView) findViewById(R.id.txt_order_num);
		this.txt_discount = (TextView) findViewById(R.id.txt_discount);
		this.txt_goods_sum = (TextView) findViewById(R.id.txt_goods_sum);
		this.txt_order_price = (TextView) findViewById(R.id.txt_order_price);

		this.ll_bottom = findViewById(R.id.ll_bottom);
		this.txt_remind = (TextView) findViewById(R.id.txt_remind);
		this.txt_non_address = (TextView) findViewById(R.id.txt_non_address);
		this.txt_left_btn = (TextView) findViewById(R.id.txt_left_btn);
		this.txt_center_btn = (TextView) findViewById(R.id.txt_center_btn);
		this.txt_right_btn = (TextView) findViewById(R.id.txt_right_btn);
		this.btn_delivery = (Button) findViewById(R.id.btn_delivery);

		this.layout_pay_last = (LinearLayout) findViewById(R.id.layout_pay_last);
		this.txt_group_time = (TextView) findViewById(R.id.txt_group_time);
		this.txt_day_one = (TextView) findViewById(R.id.txt_day_one);
		this.txt_day_two = (TextView) findViewById(R.id.txt_day_two);
		this.txt_hour_one = (TextView) findViewById(R.id.txt_hour_one);
		this.txt_hour_two = (TextView) findViewById(R.id.txt_hour_two);
		this.txt_minute_one = (TextView) findViewById(R.id.txt_minute_one);
		this.txt_minute_two = (TextView) findViewById(R.id.txt_minute_two);
		this.txt_second_one = (TextView) findViewById(R.id.txt_second_one);
		this.txt_second_two = (TextView) findViewById(R.id.txt_second_two);

		this.layout_group_status = (RelativeLayout) findViewById(R.id.layout_group_status);
		this.txt_group_status = (TextView) findViewById(R.id.txt_group_status);
		this.txt_group_info = (TextView) findViewById(R.id.txt_group_info);
		this.img_group_status = (ImageView) findViewById(R.id.img_group_status);

		// All these views share one onClick, which dispatches by view id.
		this.txt_chat.setOnClickListener(this);
		this.txt_left_btn.setOnClickListener(this);
		this.txt_center_btn.setOnClickListener(this);
		this.txt_right_btn.setOnClickListener(this);
		this.btn_delivery.setOnClickListener(this);
		this.txt_remind.setOnClickListener(this);
		this.img_avatar.setOnClickListener(this);
		this.txt_name.setOnClickListener(this);
	}

	private void setAdapter() {
		// The first call creates an adapter over order.goods_list; later calls only notify the
		// existing adapter of changes.
		if (this.adapter != null && this.lv_content.getAdapter() != null) {
			this.adapter.notifyDataSetChanged();
		} else {
			this.adapter = new OrderGoodsAdapter(this, order.goods_list);
			this.lv_content.setAdapter(adapter);
		}
	}

	private void fillData() {
		// Cancels the previous timer first, because fillData runs again after a reload, a comment
		// result or a confirmation; otherwise two timers would write the same digit views.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		// An address counts as present only when it is non-null with a non-zero id; payment and
		// delivery use the same test.
		if (order.address != null && order.address.address_id != 0) {
			this.ll_location_none.setVisibility(View.GONE);
			this.ll_location.setVisibility(View.VISIBLE);
			this.txt_location_name.setText("收货人：" + order.address.address_user_name);
			this.txt_location_mobile.setText(order.address.address_user_mobile);
			this.txt_location_address.setText("收货地址："
					+ order.address.province_name + order.address.city_name
					+ order.address.address_content);
			this.txt_location_company.setText("物流公司："
					+ order.address.logistics);
			this.txt_location_company_mobile.setText("物流电话："
					+ order.address.logistics_mobile);
		} else {
			this.ll_location_none.setVisibility(View.VISIBLE);
			this.ll_location.setVisibility(View.GONE);
		}
		this.txt_order_num.setText(order.order_sn);
		// The raw discount number is shown followed by a percent sign.
		this.txt_discount.setText(order.order_discount + "%");
		this.txt_goods_sum.setText(order.order_shop_num + "");
		this.txt_order_price.setText("￥" + StringUtils.formatFloatNumber(order.order_price));
		// 购买者
		if (getCurrentUser().getUser_class() == 0) {
			this.txt_non_address.setText("暂未填写收货地址，快去填写吧");
			this.txt_remind.setText("填写地址");
			this.img_avatar.setImageWithURL(this, order.shop_logo);
			this.txt_name.setText(order.shop_name);
			this.txt_chat.setText("联系厂家");
			// order_state values 1 to 5 are handled; any other value leaves the title and buttons
			// as they already were.
			switch (order.order_state) {
			case 1:// 待支付
				navigationBar.setNaviTitle("待支付订单详情");
				this.txt_left_btn.setVisibility(View.GONE);
				// Button labels also act as action keys: onClick passes the label text to
				// clickLeft, clickCenter or clickRight, which compare it with these exact strings,
				// so a label changed here must be changed there too.
				this.txt_center_btn.setText("取消订单");
				this.txt_right_btn.setText("付款");
				// The group-buy panel is shown only when activity_id is positive, but the
				// countdown below starts either way.
				if (order.activity_id > 0) {//参与拼团
					this.layout_pay_last.setVisibility(View.VISIBLE);
				}
				// The selected state gives the digits their running look, and onFinish clears it
				// when the time runs out.
				this.txt_day_one.setSelected(true);
				this.txt_day_two.setSelected(true);
				this.txt_hour_one.setSelected(true);
				this.txt_hour_two.setSelected(true);
				this.txt_minute_one.setSelected(true);
				this.txt_minute_two.setSelected(true);
				this.txt_second_one.setSelected(true);
				this.txt_second_two.setSelected(true);
				// pay_last_time is in seconds; multiplying by 1000L keeps the product a long,
				// since 1,700,000,600 × 1000 would overflow an int. With now at 1,700,000,000,000
				// ms, the timer lasts 600,000 ms and ticks once a second.
				CountDownTimer timer = new CountDownTimer(order.pay_last_time * 1000L - System.currentTimeMillis(), 1000) {
					@Override
					public void onTick(long l) {
						// The tick's milliseconds are turned into seconds, and the formatted text
						// must split on commas into at least four fields of at least two
						// characters each (days, hours, minutes, seconds); each character fills
						// one digit view.
						String time = TimeUtil.getTimeFormat(l / 1000);
						String[] split = time.split(",");
						txt_day_one.setText(split[0].charAt(0) + "");
						txt_day_two.setText(split[0].charAt(1) + "");
						txt_hour_one.setText(split[1].charAt(0) + "");
						txt_hour_two.setText(split[1].charAt(1) + "");
						txt_minute_one.setText(split[2].charAt(0) + "");
						txt_minute_two.setText(split[2].charAt(1) + "");
						txt_second_one.setText(split[3].charAt(0) + "");
						txt_second_two.setText(split[3].charAt(1) + "");
					}

					@Override
					public void onFinish() {
						txt_day_one.setSelected(false);
						txt_day_two.setSelected(false);
						txt_hour_one.setSelected(false);
						txt_hour_two.setSelected(false);
						txt_minute_one.setSelected(false);
						txt_minute_two.setSelected(false);
						txt_second_one.setSelected(false);
						txt_second_two.setSelected(false);
					}
				};
				// start() returns the same timer, which is kept so it can be cancelled later.
				countDownTimer = timer.start();
				break;
			case 2:// 待发货
				navigationBar.setNaviTitle("待发货订单详情");
				this.txt_center_btn.setText("申请退款");
				this.txt_right_btn.setText("催促发货");
				this.txt_right_btn.setTextColor(getResources().getColor(R.color.txt_theme_color));
				this.txt_right_btn.setBackgroundResource(R.drawable.lp_btn_line_gray_radius1);
				if (order.activity_id > 0) {//参与拼团
					this.layout_pay_last.setVisibility(View.VISIBLE);
					this.layout_group_status.setVisibility(View.VISIBLE);
				}
				this.txt_group_time.setText("活动剩余时间");
				this.txt_day_one.setSelected(true);
				this.txt_day_two.setSelected(true);
				this.txt_hour_one.setSelected(true);
				this.txt_hour_two.setSelected(true);
				this.txt_minute_one.setSelected(true);
				this.txt_minute_two.setSelected(true);
				this.txt_second_one.setSelected(true);
				this.txt_second_two.setSelected(true);
				// Same countdown as in state 1, but it counts to the activity's end_time instead
				// of the payment deadline.
				CountDownTimer timer2 = new CountDownTimer(order.end_time * 1000L - System.currentTimeMillis(), 1000) {
					@Override
					public void onTick(long l) {
						String time = TimeUtil.getTimeFormat(l / 1000);
						String[] split = time.split(",");
						txt_day_one.setText(split[0].charAt(0) + "");
						txt_day_two.setText(split[0].charAt(1) + "");
						txt_hour_one.setText(split[1].charAt(0) + "");
						txt_hour_two.setText(split[1].charAt(1) + "");
						txt_minute_one.setText(split[2].charAt(0) + "");
						txt_minute_two.setText(split[2].charAt(1) + "");
						txt_second_one.setText(split[3].charAt(0) + "");
						txt_second_two.setText(split[3].charAt(1) + "");
					}

					@Override
					public void onFinish() {
						txt_day_one.setSelected(false);
						txt_day_two.setSelected(false);
						txt_hour_one.setSelected(false);
						txt_hour_two.setSelected(false);
						txt_minute_one.setSelected(false);
						txt_minute_two.setSelected(false);
						txt_second_one.setSelected(false);
						txt_second_two.setSelected(false);
					}
				};
				countDownTimer = timer2.start();
				// activity_state 0 means the group is still forming and 1 means it has succeeded;
				// each sets its own status text and icon.
				if (order.activity_state == 0){//拼团中
					txt_group_status.setText("拼团中—待发货");
					// When last_num is 0 the info line is hidden instead of showing a zero
					// remaining count.
					if (order.last_num != 0) {
						txt_group_info.setText("还差" + order.last_num + "只，请等待拼团成功");
					} else {
						txt_group_info.setVisibility(View.GONE);
					}
					img_group_status.setImageResource(R.mipmap.pro_img_wait);
				}
				if (order.activity_state == 1){//拼团成功
					txt_group_status.setText("拼团成功—待发货");
					txt_group_info.setVisibility(View.GONE);
					img_group_status.setImageResource(R.mipmap.pro_img_success);
				}
				break;
			case 3:// 待收货
				navigationBar.setNaviTitle("待收货订单详情");
				this.txt_center_btn.setText("申请退款");
				this.txt_right_btn.setText("确认收货");
				break;
			case 4:// 交易成功
				navigationBar.setNaviTitle("交易成功订单详情");
				// is_comment chooses the layout. Once onActivityResult sets it to 1, a redraw
				// moves delete to the center button and mediation to the right one.
				if (order.is_comment == 0) {// 未评价
					this.txt_left_btn.setVisibility(View.VISIBLE);
					this.txt_left_btn.setText("删除订单");
					this.txt_center_btn.setText("申请平台调解");
					this.txt_right_btn.setText("评价");
				} else {
					this.txt_left_btn.setVisibility(View.GONE);
					this.txt_center_btn.setText("删除订单");
					this.txt_right_btn.setText("申请平台调解");
					this.txt_right_btn.setTextColor(getResources().getColor(R.color.txt_theme_color));
					this.txt_right_btn.setBackgroundResource(R.drawable.lp_btn_line_gray_radius1);
				}
				break;
			case 5:// 交易关闭
				navigationBar.setNaviTitle("交易关闭订单详情");
				this.txt_left_btn.setVisibility(View.GONE);
				this.txt_center_btn.setVisibility(View.GONE);
				this.txt_right_btn.setText("删除订单");
				this.txt_right_btn.setTextColor(getResources().getColor(R.color.txt_theme_color));
				this.txt_right_btn.setBackgroundResource(R.drawable.lp_btn_line_gray_radius1);
				break;
			}
		} else {// 厂家
			// The other side sees the buyer's avatar and name, and chat goes to the dealer.
			this.img_avatar.setImageWithURL(this, order.user_avatar);
			this.txt_name.setText(order.user_name);
			this.txt_chat.setText("联系经销商");
			switch (order.order_state) {
			case 1:// 待付款
				navigationBar.setNaviTitle("待付款订单详情");
				// States 1 and 3 hide the whole action bar for this side.
				this.ll_bottom.setVisibility(View.GONE);
				break;
			case 2:// 待发货
				navigationBar.setNaviTitle("待发货订单详情");
				this.txt_right_btn.setVisibility(View.GONE);
				this.txt_center_btn.setVisibility(View.GONE);
				// In state 2 the left and center buttons are hidden and the ship button is shown;
				// it is handled by id, not by label.
				this.btn_delivery.setVisibility(View.VISIBLE);
				break;
			case 3:// 待收货
				navigationBar.setNaviTitle("待收货订单详情");
				this.ll_bottom.setVisibility(View.GONE);
				break;
			case 4:// 交易成功
				navigationBar.setNaviTitle("交易成功订单详情");
				this.txt_center_btn.setVisibility(View.GONE);
				this.txt_right_btn.setVisibility(View.VISIBLE);
				this.txt_right_btn.setText("删除订单");
				this.txt_right_btn.setTextColor(getResources().getColor(R.color.txt_theme_color));
				this.txt_right_btn.setBackgroundResource(R.drawable.lp_btn_line_gray_radius1);
				break;
			case 5:// 交易关闭
				navigationBar.setNaviTitle("交易关闭订单详情");
				this.txt_center_btn.setVisibility(View.GONE);
				this.txt_right_btn.setVisibility(View.VISIBLE);
				this.txt_right_btn.setText("删除订单");
				this.txt_right_btn.setTextColor(getResources().getColor(R.color.txt_theme_color));
				this.txt_right_btn.setBackgroundResource(R.drawable.lp_btn_line_gray_radius1);
				break;
			}
		}
		setAdapter();
	}

	private void clickRight(String type) {
		if (type.equals("付款")) {
			// Payment is refused until the order has an address, using the same test as fillData.
			if(order.address == null || order.address.address_id == 0){
				showToast("请填写收货地址");
				return;
			}
			Intent intent = new Intent(OrderDetailWitesActivity.this,
					PayWitesActivity.class);
			intent.putExtra("order_id", order_id);
			// Request code 1023 is matched in onActivityResult, where RESULT_OK closes this
			// screen.
			intent.putExtra("money", order.order_price);
			startActivityForResult(intent, 1023);
		} else if (type.equals("催促发货")) {
			// Sends the ship reminder with no progress dialog; a failure still reaches
			// onMessageResponseFail.
			this.orderModel.pushOrder(order_id, this);
		} else if (type.equals("删除订单")) {
			this.showProgress("删除中...");
			this.orderModel.deleteOrder(order_id, this);
		} else if (type.equals("确认收货")) {
			this.showProgress("确认收货...");
			this.orderModel.confirmOrder(order_id, this);
		} else if (type.equals("评价")) {
			Intent intent = new Intent(OrderDetailWitesActivity.this,
					OrderCommentWitesActivity.class);
			intent.putExtra("order_id", order_id);
			// Request code 1020 is matched in onActivityResult, which marks the order as
			// commented.
			startActivityForResult(intent, 1020);
		} else if (type.equals("申请平台调解")) {
			apply();
		}
	}

	/**
	 * The left button only ever carries the delete label, set in state 4 before the order is
	 * commented.
	 */
	private void clickLeft(String type) {
		if (type.equals("删除订单")) {
			this.showProgress("删除中...");
			this.orderModel.deleteOrder(order_id, this);
		}
	}

	private void clickCenter(String type) {
		if (type.equals("取消订单")) {
			// Cancels the order; net4closeOrderSuccess then posts a refresh event and closes this
			// screen.
			orderModel.closeOrder(order_id, this);
			this.showProgress("取消中...");
		} else if (type.equals("申请退款")) {
			Intent intent = new Intent(OrderDetailWitesActivity.this,
					OrderRefundWitesActivity.class);
			// The refund flag is true here, while apply() opens the same screen without it.
			intent.putExtra("refund", true);
			intent.putExtra("order_id", order_id);
			startActivity(intent);
		} else if (type.equals("申请平台调解")) {
			apply();
		}else if (type.equals("删除订单")) {
			this.showProgress("删除中...");
			this.orderModel.deleteOrder(order_id, this);
		}
	}

	private void apply(){
		// is_mediate 0 means no mediation has been requested yet, so the refund screen opens; any
		// other value only shows a toast.
		if (order.is_mediate == 0){
			Intent intent = new Intent(OrderDetailWitesActivity.this,
					OrderRefundWitesActivity.class);
			intent.putExtra("order_id", order_id);
			startActivity(intent);
		}else {
			showToast("已申请平台调解，请耐心等待");
		}
	}

	/**
	 * 提醒按钮处理
	 */
	private void remind() {
		// Dispatch depends on the label text. For buyers, fillData sets only the fill-address
		// label.
		if (txt_remind.getText().toString().equals("填写地址")) {
			Intent intent = new Intent(OrderDetailWitesActivity.this,
					MyAddressWitesActivity.class);
			intent.putExtra("is_add", true);
			startActivity(intent);
		}
		if (txt_remind.getText().toString().equals("提醒经销商")) {
			// Opens chat with the order's hx_username and user_name.
			ChatActivity.startMyself(OrderDetailWitesActivity.this, order.hx_username, order.user_name);
		}
	}

	@Subscribe
	public void onEventMainThread(EventNotifyOrder event) {
		// Resets to loading state 2 so that a failed refetch shows the error page; the events this
		// activity posts itself also arrive here.
		loadingPager.showPager(2);
		orderModel.getOrderDetail(order_id,
				OrderDetailWitesActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops ticks from writing to views after the activity is destroyed.
		EventBus.getDefault().unregister(this);
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_left_btn:
			clickLeft(txt_left_btn.getText().toString());
			break;
		case R.id.txt_center_btn:
			clickCenter(txt_center_btn.getText().toString());
			break;
		case R.id.txt_right_btn:
			clickRight(txt_right_btn.getText().toString());
			break;
		case R.id.txt_chat:
			// is_black 1 blocks chat and shows a toast instead.
			if (order.is_black == 1) {
				showToast("你已被对方拉黑");
				return;
			}
			Intent chat = new Intent(this, ChatActivity.class);
			// Buyers chat with order_hx_username under the shop name; the other side chats with
			// hx_username under the buyer's name.
			if (getCurrentUser().getUser_class() == 0) {
				chat.putExtra("userId", order.order_hx_username);
				chat.putExtra("nick_name", order.shop_name);
			} else {
				chat.putExtra("userId", order.hx_username);
				chat.putExtra("nick_name", order.user_name);
			}
			startActivity(chat);
			break;
		case R.id.btn_delivery:
			// Shipping needs a buyer address, checked the same way as in fillData.
			if (order.address == null || order.address.address_id == 0) {
				showToast("请提醒买家填写收货地址");
				return;
			}
			this.showProgress("发货中...");
			this.orderModel.deliveryGoods(order_id, this);
			break;
		case R.id.txt_remind:
			remind();
			break;
		case R.id.img_avatar:
		case R.id.txt_name:
			// Buyers go to the shop page of order.user_id; the other side goes to the page of
			// buy_user_id.
			if (getCurrentUser().getUser_class() == 0) {
				LinkUtils.toShopPage(OrderDetailWitesActivity.this, order.user_id,
						"OrderDetail");
			} else {
				LinkUtils.toUserPage(OrderDetailWitesActivity.this,
						order.buy_user_id);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; cancelled results fall through to the super call.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1020:// 评价成功
				// Updates the local flag and redraws instead of fetching the order again.
				order.is_comment = 1;
				fillData();
				break;
			case 1023:
				// After a successful payment this screen closes, since the order's state has moved
				// on.
				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void net4getOrderDetailSuccess(ORDER order) {
		// Switches the pager out of loading state 2 and swaps in the new order before it is drawn.
		this.loadingPager.showPager(5);
		this.order = order;
		fillData();
	}

	@Override
	public void net4deleteModelSuccess() {
		this.showToast("删除成功");
		EventBus.getDefault().post(new EventNotifyOrder());
		finish();
	}

	@Override
	public void onMessageResponseFail(String error, String message,
			int errorCode) {
		this.dimessProgress();
		// When checkFailLogin returns false, a failure during the detail load (state 2) shows
		// error page 3 and any other failure shows the server message as a toast.
		if (!checkFailLogin(errorCode)) {
			if (loadingPager.getState() == 2) {
				this.loadingPager.showPager(3);
			} else {
				this.showToast(message);
			}
		}
	}

	@Override
	public void net4closeOrderSuccess() {
		this.showToast("取消成功");
		EventBus.getDefault().post(new EventNotifyOrder());
		finish();
	}

	@Override
	public void net4deliverySuccess() {
		this.showToast("发货成功");
		// Updates the bar and title on the spot; the posted event then reloads the full order
		// through onEventMainThread.
		this.ll_bottom.setVisibility(View.GONE);
		this.navigationBar.setNaviTitle("待收货订单详情");
		EventBus.getDefault().post(new EventNotifyOrder());
	}

	@Override
	public void net4confirmOrderSuccess() {
		this.showToast("收货成功");
		EventBus.getDefault().post(new EventNotifyOrder());
		// Sets the state to 4 locally so that fillData redraws the completed-order buttons right
		// away.
		order.order_state = 4;
		fillData();
	}

	@Override
	public void net4commentSuccess() {
		// Shows the toast that reports the ship reminder as sent; no state changes.
		this.showToast("已催厂家发货");
	}


	@Override
	public void net4addOrderSuccess(ORDER order) {

	}

	@Override
	public void net4sendOrderSuccess() {

	}

	@Override
	public void net4getOrderListSuccess(ArrayList<ORDER> list) {

	}

	@Override
	public void net4refundSuccess() {

	}

	@Override
	public void groupPaySuccess() {
		// Opens the full order list and leaves this screen open.
		Intent intent = new Intent(this, AllOrderWitesActivity.class);
		startActivity(intent);
	}
}
