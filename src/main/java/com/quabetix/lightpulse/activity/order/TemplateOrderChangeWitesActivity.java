/*
 * Lets the user edit an order template passed in the "order" intent extra: its goods are listed,
 * and a footer holds an add-item button and a discount field. A row action arrives in chooseType,
 * which records the row and field kind and then opens a shared input dialog, shows the photo popup
 * or deletes the row. clickSure writes the entered value back into the order, and setAdapter
 * refreshes the list and calls getPrice to recompute the discounted total. On submit, queryData
 * validates every item and computes the totals, then savOrder and net4UploadSuccess upload local
 * pictures one at a time in list order. Once the upload_position cursor reaches the end of the
 * list, the order JSON goes to addOrder.
 */
package com.quabetix.lightpulse.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mykar.framework.utils.PhotoUtils;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_ChooseAvatar;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.adapter.NewOrderAdapter;
import com.quabetix.lightpulse.component.Dialog.MaterialDialog;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.OrderModel.IOrderModelDelegate;
import com.quabetix.lightpulse.model.OrderModel.OrderModel;
import com.quabetix.lightpulse.model.UploadModel.IUploadModelDelegate;
import com.quabetix.lightpulse.model.UploadModel.UploadImgModel;
import com.quabetix.lightpulse.protocol.GOODS;
import com.quabetix.lightpulse.protocol.ORDER;
import com.quabetix.lightpulse.widget.EditInputFilter;

import java.util.ArrayList;

/**
 * Acts as the listener for the navigation bar, buttons, adapter rows, photo popup and both network
 * models.
 */
public class TemplateOrderChangeWitesActivity extends BaseWitesActivity
		implements View.OnClickListener, NewOrderAdapter.AdapterListener,
		PopView_ChooseAvatar.OnPop_ChooseAvatarLister,
		IOrderModelDelegate, IUploadModelDelegate {

	private NavigationBar navigationBar;
	private Button btn_submit;
	private TextView txt_new_order, txt_price;
	/**
	 * Every edit changes this object directly, and it is what gets serialized on save.
	 */
	private ORDER order;
	private NewOrderAdapter adapter;
	/**
	 * Discounted total last shown, rebuilt from zero on each getPrice call.
	 */
	private double price;
	private ListView lv_content;
	private View footer;

	private MaterialDialog materialDialog;
	private View dialog_view;
	private EditText edit_content;
	/**
	 * Row index and field kind from the last chooseType call, later read by clickSure and
	 * onActivityResult.
	 */
	private int position, type;
	private PhotoUtils photoUtils;

	private PopView_ChooseAvatar popView_chooseAvatar;
	private OrderModel orderModel;
	private EditText edit_discount;
	private UploadImgModel uploadImgModel;
	/**
	 * True while the edit dialog is open, so the focus listener only forces the keyboard during
	 * editing.
	 */
	private boolean is_show;
	/**
	 * When it equals goods_list.size(), every item has been handled and the order is sent.
	 */
	private int upload_position;// 上传商品的位置（与list大小对比判断图片是否全部上传）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_activity_new_order);

		// Must come before initView, which reads order.order_discount and order.goods_list at
		// once; a missing extra would throw a NullPointerException there.
		order = (ORDER) getIntent().getSerializableExtra("order");
		initView();
		initModel();
	}

	private void initModel() {
		orderModel = new OrderModel();
		uploadImgModel = new UploadImgModel();
	}

	private void initView() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		navigationBar.setRightGone();
		navigationBar.setNaviTitle("编辑模板");
		popView_chooseAvatar = new PopView_ChooseAvatar(this);
		popView_chooseAvatar.setPopAvatarLister(this);
		popView_chooseAvatar.setContactGone();

		photoUtils = new PhotoUtils(this);

		materialDialog = new MaterialDialog(this);
		dialog_view = LayoutInflater.from(this).inflate(R.layout.edit_dialog,
				null);
		// A single dialog view is reused for every field, and chooseType reconfigures its input
		// type, hint and filters each time.
		edit_content = (EditText) dialog_view.findViewById(R.id.edit_content);

		edit_content
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						// Keyboard is forced visible only for text and number edits (types 0 to
						// 2); onPause switches it back to hidden.
						if (is_show && type != 3 && type != 4) {
							getWindow()
									.setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						}
					}

				});

		lv_content = (ListView) findViewById(R.id.lv_content);

		btn_submit = (Button) findViewById(R.id.btn_submit);
		txt_price = (TextView) findViewById(R.id.txt_price);
		txt_price.setText("总金额：0.00元");
		btn_submit.setText("完成");

		footer = LayoutInflater.from(this).inflate(
				R.layout.lp_listitem_new_order_footer, null);
		txt_new_order = (TextView) footer.findViewById(R.id.txt_new_order);
		edit_discount = (EditText) footer.findViewById(R.id.edit_discount);
		// A discount of 0 means unset, so the field stays blank.
		if (order.order_discount != 0) {
			edit_discount.setText(order.order_discount + "");
		}
		edit_discount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing "150" is clamped: setText("100") fires this watcher again with 100, and
				// the cursor is moved to the end. An empty field stores 100, meaning full price.
				if (!TextUtils.isEmpty(s.toString())) {
					int discount = Integer.parseInt(s.toString());
					if (discount > 100) {
						edit_discount.setText("100");
						edit_discount.setSelection(edit_discount.getText()
								.length());
						order.order_discount = 100;
					} else {
						order.order_discount = discount;
					}

					getPrice();
				} else {
					order.order_discount = 100;
				}
			}
		});
		// The footer is added before setAdapter gives the list its adapter.
		lv_content.addFooterView(footer);

		btn_submit.setOnClickListener(this);
		txt_new_order.setOnClickListener(this);
		setAdapter();
	}

	/**
	 * Buttons are re-registered on every show; cancel clears is_show, and confirm defers to
	 * clickSure, which closes the dialog only on valid input.
	 */
	private void showDialog() {
		is_show = true;
		materialDialog.setNegativeButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				is_show = false;
				materialDialog.dismiss();
			}
		});
		materialDialog.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickSure();
			}
		});
		materialDialog.setView(dialog_view).show();
		edit_content.requestFocus();
	}

	/**
	 * Writes the dialog value into the goods at position according to type. A failed check returns
	 * early, so the dialog stays open with the text kept.
	 */
	private void clickSure() {
		switch (type) {
		case 0:// 型号
			if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
				showToast("型号不能为空");
				return;
			}
			order.goods_list.get(position).order_goods_model = edit_content
					.getText().toString();
			break;
		case 1:// 数量
			// Digits are enforced by the input type, so parseInt only needs the length and empty
			// checks done here.
			if (!switchNumContent(edit_content.getText().toString().trim(), 0)) {
				return;
			}
			order.goods_list.get(position).order_goods_num = Integer
					.parseInt(edit_content.getText().toString());
			break;
		case 2:// 价格
			if (!switchNumContent(edit_content.getText().toString().trim(), 1)) {
				return;
			}
			// The value is rounded through StringUtils.double2 and parsed back before it is
			// stored.
			double price = Double.parseDouble(edit_content.getText().toString());
			order.goods_list.get(position).order_goods_price = Double
					.parseDouble(StringUtils.double2(price));
			break;
		case 3:// 图片
			popView_chooseAvatar.showPopView();
			break;
		default:
			break;
		}
		setAdapter();
		materialDialog.dismiss();
		edit_content.setText("");
	}

	/**
	 * With f 0 (quantity), input over 9 characters is rejected before the empty check. With f 1
	 * (price), a lone "." is rejected because Double.parseDouble would throw on it.
	 */
	private boolean switchNumContent(String content, int f) {// f: 0整数,1小数
		if (content.length() > 9 && f == 0) {
			showToast("数量不能超过9位数");
			return false;
		}
		if (TextUtils.isEmpty(content)) {
			showToast(((f == 0) ? "数量" : "价格") + "不能为空");
			return false;
		}
		if (f == 1) {

			if (".".equals(content)) {
				showToast("请输入正确价格");
				return false;
			}
		}
		return true;
	}

	@Override
	public void navigationRight() {
		startActivity(new Intent(this, TemplateOrderWitesActivity.class));
	}

	private void setAdapter() {
		// A new adapter is built when none exists or the list has none; otherwise the existing one
		// is only notified.
		if (adapter == null || lv_content.getAdapter() == null) {
			adapter = new NewOrderAdapter(this, order.goods_list);
			adapter.setAdapterListener(this);
			lv_content.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		getPrice();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:// 完成
			is_show = false;
			queryData();
			break;
		case R.id.txt_new_order:
			// Adds a blank row; queryData refuses to save until its model, quantity, price and
			// picture are filled in.
			order.goods_list.add(new GOODS());
			setAdapter();
			break;
		default:
			break;
		}
	}

	/**
	 * Sums quantity times unit price and applies the discount as a percentage. For example, 2×10.0
	 * + 1×5.0 = 25.0, and a discount of 80 gives 20.0. A stored 0 is normalized to 100 first.
	 */
	private void getPrice() {
		price = 0.0;
		for (GOODS goods : order.goods_list) {
			price = price + goods.order_goods_num * goods.order_goods_price;
		}
		if (order.order_discount == 0) {
			order.order_discount = 100;
		}
		price = price * order.order_discount / 100.00;
		txt_price.setText("总金额：" + StringUtils.formatFloatNumber(price) + "元");
	}

	private void queryData() {
		// Totals are reset so that repeated submits do not accumulate.
		order.order_price = 0.0;
		order.order_shop_num = 0;
		for (GOODS list : order.goods_list) {
			if (TextUtils.isEmpty(list.order_goods_model)) {
				showToast("请输入型号");
				return;
			} else if (list.order_goods_num == 0) {
				showToast("请输入数量");
				return;
			} else if (list.order_goods_price == 0) {
				showToast("请输入单价");
				return;
			} else if (TextUtils.isEmpty(list.pic_path)
					&& TextUtils.isEmpty(list.order_goods_pic)) {
				showToast("请选择商品图片");
				return;
			}
			order.order_price += list.order_goods_num * list.order_goods_price;
			order.order_shop_num += list.order_goods_num;
		}
		// The discount is reread from the field; empty or 0 means 100. A total of 200 with 90
		// saves as 180.
		if (!TextUtils.isEmpty(edit_discount.getText().toString()) && Integer.parseInt(edit_discount.getText().toString()) != 0) {
			order.order_discount = Integer.parseInt(edit_discount.getText()
					.toString());
		} else {
			order.order_discount = 100;
		}
		order.order_price = order.order_price * order.order_discount / 100.00;
		showProgress("保存中...");
		savOrder();
	}

	/**
	 * Scans from the first item, skipping those without a local picture. The first one found is
	 * uploaded and the loop stops, and net4UploadSuccess continues the chain. If no item has a
	 * path, the cursor reaches the list size and addOrder is called directly.
	 */
	private void savOrder() {
		upload_position = 0;
		for (int i = 0; i < order.goods_list.size(); i++) {
			if (!TextUtils.isEmpty(order.goods_list.get(upload_position).pic_path)) {
				uploadImgModel.uploadImg(1,
						order.goods_list.get(upload_position).pic_path, this);
				break;
			}
			upload_position++;
			if (upload_position == order.goods_list.size()) {
				orderModel.addOrder(order.order_id, order.getJSONObject()
						.toString(), this);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The cropped image path goes to the row recorded by chooseType.
		if (resultCode == RESULT_OK) {
			String imgPath = photoUtils.getCropImgPath(requestCode, resultCode,
					data);
			if (imgPath != null) {
				order.goods_list.get(position).pic_path = imgPath;
				setAdapter();
			}
		}
	}

	@Override
	public void chooseType(int position, int type, String content) {
		this.position = position;
		this.type = type;

		switch (type) {// 0型号,1数量,2价格,3图片,4删除
		case 0:
			// Quantity is limited to 9 characters to match switchNumContent, and price is bounded
			// by EditInputFilter at 9999999.99.
			edit_content.setInputType(InputType.TYPE_CLASS_TEXT);
			edit_content.setHint("请输入型号");
			edit_content
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							500) });
			setEditValue(content);
			showDialog();
			break;
		case 1:
			edit_content.setInputType(InputType.TYPE_CLASS_NUMBER);
			edit_content.setHint("请输入数量");
			edit_content
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							9) });
			setEditValue(content);
			showDialog();
			break;
		case 2:
			edit_content
					.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
			edit_content.setHint("请输入单价");
			edit_content
					.setFilters(new InputFilter[] { new EditInputFilter(
							9999999.99) });
			setEditValue(content);
			showDialog();
			break;
		case 3:
			popView_chooseAvatar.showPopView();
			break;
		case 4:
			// Deletion takes effect at once, without a confirmation dialog.
			order.goods_list.remove(position);
			setAdapter();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// Undoes any forced-visible keyboard before leaving the screen.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onPause();
	}

	@Override
	public void choose4Carma() {
		photoUtils.takePhoto();
	}

	@Override
	public void choose4Ablums() {
		photoUtils.pickPhoto();
	}

	/**
	 * 修改成功后跳转至模板列表页
	 */
	@Override
	public void net4addOrderSuccess(ORDER order) {
		showToast("修改成功");
		startActivity(new Intent(this, TemplateOrderWitesActivity.class));
	}

	@Override
	public void net4UploadSuccess(String url) {
		// Stores the returned URL on the current item and advances the cursor, then repeats
		// savOrder's scan. For example, with local pictures on items 0 and 2 of three: savOrder
		// uploads item 0; this callback skips item 1 and uploads item 2; the next callback reaches
		// 3 and calls addOrder.
		order.goods_list.get(upload_position).order_goods_pic = url;
		upload_position++;
		if (upload_position == order.goods_list.size()) {
			orderModel.addOrder(order.order_id, order.getJSONObject()
					.toString(), this);
		} else {
			for (int i = upload_position; i < order.goods_list.size(); i++) {
				if (!TextUtils.isEmpty(order.goods_list.get(upload_position).pic_path)) {
					uploadImgModel.uploadImg(1,
							order.goods_list.get(upload_position).pic_path,
							this);
					break;
				}
				upload_position++;
				if (upload_position == order.goods_list.size()) {
					orderModel.addOrder(order.order_id, order.getJSONObject()
							.toString(), this);
				}
			}
		}
	}

	/**
	 * The cursor is moved to the end only when there is text to place it after.
	 */
	private void setEditValue(String content) {
		edit_content.setText(content);
		if (!TextUtils.isEmpty(content)) {
			edit_content.setSelection(content.length());
		}
	}

	/**
	 * The remaining delegate methods are required by the interfaces and do nothing here.
	 */
	@Override
	public void net4deleteModelSuccess() {

	}

	@Override
	public void choose() {

	}

	@Override
	public void net4getOrderListSuccess(ArrayList<ORDER> list) {

	}

	@Override
	public void net4getOrderDetailSuccess(ORDER order) {

	}
}
