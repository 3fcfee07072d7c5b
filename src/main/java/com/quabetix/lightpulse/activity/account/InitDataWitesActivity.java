/*
 * Lets a new user pick one of three account types before registering, then hands the choice to
 * RegisterWitesActivity. Clicking one of the three rows stores its code in user_class and keeps
 * exactly that row selected. Submit only opens a confirmation popup, and the register screen is
 * started from the popup's confirm callback with user_class as an extra.
 */
package com.quabetix.lightpulse.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_chooseCancelOrSure;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;

public class InitDataWitesActivity extends BaseWitesActivity implements View.OnClickListener, PopView_chooseCancelOrSure.OnPop_CancelOrSureLister {
	
	private NavigationBar navigationBar;
	private View rl_car;
	private View rl_cargo;
	private View rl_pj;
	/**
	 * Account type code: 0 for rl_car, 1 for rl_cargo, 2 for rl_pj; the default of 1 matches the
	 * rl_cargo row pre-selected in initView.
	 */
	private int user_class = 1;
	private Button btn_submit;
	private PopView_chooseCancelOrSure popComfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_activity_init_data);
		initPop();
		initView();
	}

	private void initPop() {
		popComfirm = new PopView_chooseCancelOrSure(this);
		popComfirm.setTitle("确认后,身份不能更改");
		popComfirm.setOnPop_CancelOrSureLister(this);
	}
	
	private void initView() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		rl_car = findViewById(R.id.rl_car);
		rl_cargo = findViewById(R.id.rl_cargo);
		rl_pj = findViewById(R.id.rl_pj);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		
		rl_car.setOnClickListener(this);
		rl_cargo.setOnClickListener(this);
		rl_pj.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		// Preselecting rl_cargo keeps the highlighted row in step with the initial user_class of
		// 1.
		rl_cargo.setSelected(true);
	}
	
	@Override
	protected void registerLogoutReceiver() {

	}

	@Override
	protected void unregisterLogoutReceiver() {

	}

	@Override
	public void checkLogin() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_car:
			user_class = 0;
			rl_pj.setSelected(false);
			rl_car.setSelected(true);
			rl_cargo.setSelected(false);
			break;
		case R.id.rl_cargo:
			user_class = 1;
			rl_pj.setSelected(false);
			rl_car.setSelected(false);
			rl_cargo.setSelected(true);
			break;
		case R.id.rl_pj:
			user_class = 2;
			rl_car.setSelected(false);
			rl_cargo.setSelected(false);
			rl_pj.setSelected(true);
			break;
		case R.id.btn_submit:
			// Registration does not start here; choose4Sure does it once the user confirms in the
			// popup.
			popComfirm.showPopView();
			break;
		}
	}

	@Override
	public void dismiss() {
		
	}

	@Override
	public void choose4Sure(String str) {
		Intent intent = new Intent(this, RegisterWitesActivity.class);
		// RegisterWitesActivity receives the last row tapped, or 1 if none was tapped.
		intent.putExtra("user_class", user_class);
		startActivity(intent);
	}

}
