/*
 * Menu of shop management rows, where each of the five rows opens a different screen from onClick.
 * The preview row opens the current user's own shop page, passing an empty string as the last
 * argument. The dynamic row is shown for user class 1 and hidden for class 2, and any other class
 * keeps the visibility set in the layout. The remaining rows open the album manager and the store
 * and product photo screens.
 */
package com.quabetix.lightpulse.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.component.NavigationBar;

public class ShopManageWitesActivity extends BaseWitesActivity implements
		View.OnClickListener {
	
	private NavigationBar navigationBar;
	private View rl_preview;
	private View rl_dynamic;
	private View rl_manage;
	private View rl_store;
	private View rl_product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_activity_shop_manage);
		initView();
	}

	private void initView() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		rl_preview = findViewById(R.id.rl_preview);
		rl_dynamic = findViewById(R.id.rl_dynamic);
		rl_manage = findViewById(R.id.rl_manage);
		rl_store = findViewById(R.id.rl_store);
		rl_product = findViewById(R.id.rl_product);
		rl_preview.setOnClickListener(this);
		rl_dynamic.setOnClickListener(this);
		rl_manage.setOnClickListener(this);
		rl_store.setOnClickListener(this);
		rl_product.setOnClickListener(this);
		// getCurrentUser() is called again for each comparison, so a class other than 1 or 2
		// reaches neither branch.
		if (getCurrentUser().getUser_class() == 1) {
			rl_dynamic.setVisibility(View.VISIBLE);
		} else if (getCurrentUser().getUser_class() == 2) {
			rl_dynamic.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_preview:
			LinkUtils.toShopPage(this, getCurrentUser().getUser_id(), "");
			break;

		case R.id.rl_dynamic:
			Intent i = new Intent(this, ShopAddDynamicWitesActivity.class);
			startActivity(i);
			break;

		case R.id.rl_manage:
			Intent p = new Intent(this, ShopAlbumManageWitesActivity.class);
			startActivity(p);
			break;

		case R.id.rl_store:
			startActivity(new Intent(this, StorePhotoActivity.class));
			break;

		case R.id.rl_product:
			startActivity(new Intent(this, ProductPhotoActivity.class));
			break;

		default:
			break;
		}
	}
}
