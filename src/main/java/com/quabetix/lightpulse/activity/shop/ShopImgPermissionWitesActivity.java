/*
 * Lets the user set the location and condition text of a shop album passed in as the "shop_album"
 * intent extra, then saves it. On creation, any stored city or province id is resolved to a name
 * through CityModel, and net4CitySuccess shows that name. The location button opens a province
 * picker whose result writes the new ids back into the same SHOP_ALBUM object. The bar's right
 * action validates the album and sends it through AlbumModel.addAlbum. On success it broadcasts
 * EventAddAlbum, opens the image screen for the returned album and closes this one.
 */
package com.quabetix.lightpulse.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.area.ProvinceWitesActivity;
import com.quabetix.lightpulse.broadcastEvent.EventAddAlbum;
import com.quabetix.lightpulse.component.Custom_ReleaseClickBtn;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.AlbumModel.AlbumModel;
import com.quabetix.lightpulse.model.AlbumModel.IAlbumModelDelegate;
import com.quabetix.lightpulse.model.AreaModel.CityModel;
import com.quabetix.lightpulse.model.AreaModel.ICityModeDelegate;
import com.quabetix.lightpulse.protocol.AREA;
import com.quabetix.lightpulse.protocol.CITY;
import com.quabetix.lightpulse.protocol.LOCATION;
import com.quabetix.lightpulse.protocol.SHOP_ALBUM;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ShopImgPermissionWitesActivity extends BaseWitesActivity implements
		View.OnClickListener, IAlbumModelDelegate, ICityModeDelegate {

	private NavigationBar navigationBar;
	private SHOP_ALBUM shop_album;
	private CityModel mCityModel;
	private Custom_ReleaseClickBtn btn_location;
	private Custom_ReleaseClickBtn btn_market;
	private AlbumModel albumModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_activity_shop_img_permission);
		// Must run before initView and initModel, because both read fields of shop_album.
		shop_album = (SHOP_ALBUM) getIntent().getSerializableExtra("shop_album");
		// Views are bound before the city lookup starts, since its callback writes to
		// btn_location.
		initView();
		initModel();
	}

	private void initModel() {
		albumModel = new AlbumModel();
		if (mCityModel == null) {
			mCityModel = new CityModel();
		}
		int province_id = shop_album.shop_album_province_id;
		int city_id = shop_album.shop_album_city_id;
		// The city id wins when present: province 5 with city 12 looks up 12, province 5 with city
		// 0 looks up 5, and both 0 make no request.
		if (province_id != 0 || city_id != 0) {
			if (city_id != 0) {
				province_id = city_id;
			}
			mCityModel.getCityById(province_id, this);
		}

	}

	private void initView() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		// The navigationRight override below is the save action for this bar.
		navigationBar.setNavigationBarListener(this);
		btn_location = (Custom_ReleaseClickBtn) findViewById(R.id.btn_location);
		btn_market = (Custom_ReleaseClickBtn) findViewById(R.id.btn_market);
		btn_market.setEditText(shop_album.shop_album_condition);
		btn_location.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// 1002 matches the request code used in onClick; both the province and city ids are
			// copied from the returned LOCATION.
			if (resultCode == RESULT_OK && requestCode == 1002) {
				LOCATION location = (LOCATION) data.getSerializableExtra("location");
				if (location != null) {
					btn_location.setTxtText(location.province + "  "
							+ location.city);
					shop_album.shop_album_province_id = location.province_id;
					shop_album.shop_album_city_id = location.city_id;
				}
			}
		}
	}

	@Override
	public void navigationRight() {
		shop_album.shop_album_condition = btn_market.getEditValue();
		// Only the province id is required, so an album with no city still saves.
		if (shop_album.shop_album_province_id == 0) {
			showToast("请选择城市");
			return;
		}
		// A non-zero album id means an existing album is being edited, while 0 means a new one.
		if (shop_album.shop_album_id != 0) {
			showProgress("修改相册中...");
		} else {
			showProgress("新建相册中...");
		}
		albumModel.addAlbum(shop_album.getParams(), this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_location:
			Intent intent = new Intent(this, ProvinceWitesActivity.class);
			startActivityForResult(intent, 1002);
			break;

		default:
			break;
		}
	}

	@Override
	public void net4addAlbumSuccess(SHOP_ALBUM shop_album) {
		// The event is posted before finish() so other screens can refresh their album lists.
		EventBus.getDefault().post(new EventAddAlbum());
		Intent intent = new Intent(this, ShopAlbumImgWitesActivity.class);
		intent.putExtra("shop_album", shop_album);
		startActivity(intent);
		finish();
	}

	@Override
	public void net4deleteAlbumSuccess() {

	}

	@Override
	public void net4albumListSuccess(ArrayList<SHOP_ALBUM> shop_album_list) {

	}

	@Override
	public void net4meAlbumSuccess(SHOP_ALBUM shop_album) {

	}

	@Override
	public void net4otherAlbumSuccess() {

	}

	@Override
	public void net4CitySuccess(AREA area) {
		// A null area clears the button text rather than leaving the old label.
		btn_location.setTxtText(area != null ? area.name : "");
	}

	@Override
	public void net4AreaListSuccess(ArrayList<CITY> province_list,
			ArrayList<CITY> city_list) {

	}

	@Override
	public void net4uploadImgSuccess() {

	}

	@Override
	public void net4changeImgSuccess() {

	}

	@Override
	public void net4deleteSuccess() {

	}
}
