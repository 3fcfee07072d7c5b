/*
 * Single-field editor that other screens open to collect a value and get the typed text back. The
 * "type" extra picks the title, hint and keyboard; it is one of the constants below, and
 * MOBILE_TYPE is used when it is missing. The "inputStr" extra prefills the field. The right
 * navigation button returns the text as "result" with RESULT_OK, while the left one closes without
 * a result.
 */
package com.quabetix.lightpulse.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.widget.ClearEditText;

public class Simple_InputWitesActivity extends BaseWitesActivity implements
		View.OnClickListener, NavigationBar.NavigationBarListener {
	/** 手机号 */
	public static final int MOBILE_TYPE = 1;
	/** 昵称 */
	public static final int NICKNAME_TYPE = 2;
	/** 邮箱 */
	public static final int EMAIL_TYPE = 3;
	/** 体重 */
	public static final int WEIGHT_TYPE = 4;
	/** 身高 */
	public static final int HEIGHT_TYPE = 5;
	/** 金额 */
	public static final int MONEY_TYPE = 6;
	private NavigationBar navigationBar;
	private ClearEditText edit_input;
	public int inputType;
	public String inputStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_simpleinput);
		inputType = getIntent().getIntExtra("type", MOBILE_TYPE);
		inputStr = getIntent().getStringExtra("inputStr");
		// Both views must be found before configUIBytype runs, because it configures them.
		initTop();
		initMainView();
		configUIBytype();
	}

	private void configUIBytype() { 
		switch (inputType) {
		case Simple_InputWitesActivity.MOBILE_TYPE:// 手机号
			navigationBar.setNaviTitle("手机号");
			edit_input.setInputType(InputType.TYPE_CLASS_NUMBER);
			edit_input.setHint("请输入手机号");
			break;
		// Nickname and email keep the field's default input type.
		case Simple_InputWitesActivity.NICKNAME_TYPE:// 昵称
			navigationBar.setNaviTitle("昵称");
			edit_input.setHint("请填写昵称");
			break;
		case EMAIL_TYPE:
			navigationBar.setNaviTitle("邮箱");
			edit_input.setHint("请输入邮箱");
			break;
		case Simple_InputWitesActivity.WEIGHT_TYPE:// 体重
			navigationBar.setNaviTitle("个人信息");
			edit_input.setHint("体重/kg");
			edit_input.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case Simple_InputWitesActivity.HEIGHT_TYPE:// 身高
			navigationBar.setNaviTitle("个人信息");
			edit_input.setHint("身高/cm");
			edit_input.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case Simple_InputWitesActivity.MONEY_TYPE:// 金额
			navigationBar.setNaviTitle("金额");
			edit_input.setHint("请输入金额");
			// Only money allows a decimal point; weight and height take whole numbers.
			edit_input.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
			break;
		// An unknown type leaves the title and hint unset but still prefills the text.
		default:
			break;

		}
		edit_input.setText(inputStr);
	}

	private void initMainView() {
		edit_input = (ClearEditText) findViewById(R.id.edit_input);
	}

	private void initTop() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void navigationLeft() {
		this.closeKeyBoard();
		finish();
	}

	@Override
	public void navigationRight() {
		String inputStr = edit_input.getText().toString();
		// Empty text or a lone "0" is ignored for every type, and the screen stays open; any other
		// text, such as "0.0", is returned as typed.
		if ("".equals(inputStr)||"0".equals(inputStr)) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("result", inputStr);
		setResult(RESULT_OK, intent);
		this.closeKeyBoard();
		finish();
	}
}
