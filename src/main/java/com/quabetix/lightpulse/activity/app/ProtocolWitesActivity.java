/*
 * Displays a static protocol page whose single button closes it. onClick calls finish for any
 * view, since only the button registers this listener.
 */
package com.quabetix.lightpulse.activity.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;

public class ProtocolWitesActivity extends BaseWitesActivity implements View.OnClickListener {
	private NavigationBar navigationBar;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_activity_protocol);
		this.initView();
	}

	private void initView() {
		this.navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		// Registering this activity works because the base class implements the bar's callbacks.
		this.navigationBar.setNavigationBarListener(this);

		this.btn_submit = (Button) findViewById(R.id.btn_submit);
		this.btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		this.finish();
	}

}
