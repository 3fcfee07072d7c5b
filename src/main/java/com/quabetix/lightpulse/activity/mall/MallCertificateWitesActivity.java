/*
 * Collects identity or shop certification details for the signed-in user and submits them through
 * UserModel. User class 0 gets one form with a grid of shop photos; any other class gets a form
 * without the grid. When user_state is 0 a blank USER is edited; otherwise getCertificateInfo
 * fetches the saved record, and its callback fills the form. Submitting validates the visible
 * fields and, for class 0, uploads local photos one at a time, with submit and net4UploadSuccess
 * passing upload_position between them. Only after that does certificate run, and its success
 * callback posts EventNotifyUser and closes the screen.
 */
package com.quabetix.lightpulse.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mykar.framework.commonlogic.model.LogicService;
import com.mykar.framework.ui.view.image.WebImageView;
import com.mykar.framework.utils.PhotoUtils;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_ChooseAvatar;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.activity.area.ProvinceWitesActivity;
import com.quabetix.lightpulse.adapter.ReleaseGoodsImgAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyUser;
import com.quabetix.lightpulse.component.Custom_ReleaseClickBtn;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.RegularGridView;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.UploadModel.IUploadModelDelegate;
import com.quabetix.lightpulse.model.UploadModel.UploadImgModel;
import com.quabetix.lightpulse.model.UserModel.IUserCertificateDelegate;
import com.quabetix.lightpulse.model.UserModel.IUserModelDelegate;
import com.quabetix.lightpulse.model.UserModel.UserModel;
import com.quabetix.lightpulse.protocol.LOCATION;
import com.quabetix.lightpulse.protocol.RELEASE;
import com.quabetix.lightpulse.protocol.RELEASE_IMG;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.lightpulse.protocol.USER_PIC;

import io.valuesfeng.picker.ImageSelectActivity;
import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The activity passes itself as the delegate to every model call, so fetch, upload, submit and
 * failure results all come back to the callback methods at the bottom of this class.
 */
public class MallCertificateWitesActivity extends BaseWitesActivity
		implements
			View.OnClickListener,
			ReleaseGoodsImgAdapter.onDeleteImgListener,
			PopView_ChooseAvatar.OnPop_ChooseAvatarLister,
			IUserModelDelegate,
			IUploadModelDelegate,
			IUserCertificateDelegate {

	private LoadingPager loadingPager;
	/**
	 * Rows are read and written as an edit value (setEditText and getEditValue) or as a tag text
	 * (setTxtText and getTxtValue), and submit checks each row the same way it was filled.
	 */
	private Custom_ReleaseClickBtn btn_brand, btn_seller_brand,
			btn_seller_main_product, btn_seller_second_product,
			btn_seller_shop_name, btn_seller_name, btn_seller_mobile,
			btn_buyer_city, btn_buyer_name, btn_buyer_mobile, btn_buyer_mall_name,
			btn_buyer_market_name, btn_buyer_brand, btn_buyer_brand_class;
	private TextView txt_state, txt_upload_title, txt_upload_store, txt_hint;

	private WebImageView img_business;
	private View ll_buyer, ll_seller, ll_bottom, ll_img;
	private Button btn_submit;

	private ReleaseGoodsImgAdapter adapter;
	private RegularGridView grid_goods_img;

	/**
	 * Only img_list is used here. It mixes photos already on the server, which carry
	 * article_pic_url, and newly picked ones, which carry local_path. Any change to it must be
	 * followed by setAdapter so the grid matches.
	 */
	private RELEASE release = new RELEASE();
	private UserModel userModel;
	private UploadImgModel uploadImgModel;
	private PopView_ChooseAvatar popAvatar;
	private NavigationBar navigationBar;
	private PhotoUtils photoUtils;
	/**
	 * Hold the main and secondary product text, either typed in the tag editor or joined from the
	 * fetched record, and both are passed to getCertificateParams on submit.
	 */
	private String mainProtuct, Protuct;
	/**
	 * For user_state 0 this is created in initModel. For any other state it stays null until
	 * net4certificateInfoSuccess assigns the fetched record, so the click and result handlers that
	 * read it rely on that fetch having finished.
	 */
	private USER user;
	/**
	 * settingID is the grid index last passed to settingImg, and request 1003 uses it.
	 * upload_position is the photo index that submit and net4UploadSuccess share while the upload
	 * chain runs.
	 */
	private int settingID = 0, upload_position;

	/**
	 * initView must run before initModel, because initModel writes to loadingPager, navigationBar
	 * and txt_state, which initView looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lp_activity_mall_certificate);
		initView();
		initModel();
	}

	private void initModel() {
		userModel = LogicService.getSingletonManagerForClass(UserModel.class);
		uploadImgModel = new UploadImgModel();
		// State 0 has nothing to fetch, so only the class is copied into the new USER and pager 5
		// is shown at once. Other states start the fetch and set pager 2, the state that
		// onMessageResponseFail checks.
		if (getCurrentUser().getUser_state() == 0) {
			user = new USER();
			user.setUser_class(getCurrentUser().getUser_class());
			loadingPager.showPager(5);
		} else {
			userModel.getCertificateInfo(0, this);
			loadingPager.showPager(2);
		}
		if (getCurrentUser().getUser_class() == 0) {
			navigationBar.setNaviTitle("身份认证");
		} else {
			navigationBar.setNaviTitle("申请开店");
		}
		// States 1 and 2 hide ll_bottom. State 3 keeps it visible so the user can fill the form
		// again and resubmit. Any other state picks the hint text by user class.
		switch (getCurrentUser().getUser_state()) {
			case 1 :
				txt_state.setText("认证中");
				txt_hint.setText("请耐心等待审核");
				ll_bottom.setVisibility(View.GONE);
				break;
			case 2 :
				txt_state.setText("已认证");
				txt_hint.setText("认证信息已审核");
				ll_bottom.setVisibility(View.GONE);
				break;
			case 3 :
				txt_hint.setText("请重新填写认证信息并提交");
				txt_state.setText("认证失败");
				break;
			default :
				if (getCurrentUser().getUser_class() == 0) {
					txt_hint.setText("为得到更多的服务，请如实填写信息");
					txt_state.setText("免费认证");
				} else {
					txt_hint.setText("为得到更多的服务，请如实填写信息");
					txt_state.setText("未认证");
				}
				break;
		}
	}

	private void initView() {

		navigationBar = (NavigationBar) this.findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);

		loadingPager = (LoadingPager) this.findViewById(R.id.loadingPager);
		loadingPager.setEnabled(false);
		// Retry repeats the same fetch, so its result arrives again at net4certificateInfoSuccess.
		loadingPager
				.setNetworkRetryListenner(new OnNetworkRetryListener() {

					@Override
					public void networkRetry() {
						userModel.getCertificateInfo(0, MallCertificateWitesActivity.this);
					}
				});

		photoUtils = new PhotoUtils(MallCertificateWitesActivity.this);
		// The popup offers camera or album. Its callbacks call photoUtils, and the chosen picture
		// is read back in the 1–3 branch of onActivityResult.
		popAvatar = new PopView_ChooseAvatar(MallCertificateWitesActivity.this);
		popAvatar.setContactGone();
		popAvatar.setPopAvatarLister(this);

		ll_bottom = this.findViewById(R.id.ll_bottom);
		ll_seller = this.findViewById(R.id.ll_seller);
		ll_buyer = this.findViewById(R.id.ll_buyer);
		ll_img = this.findViewById(R.id.ll_img);

		txt_state = (TextView) this.findViewById(R.id.txt_state);
		txt_hint = (TextView) this.findViewById(R.id.txt_hint);

		img_business = (WebImageView) this
				.findViewById(R.id.img_business);
		txt_upload_title = (TextView) this.findViewById(R.id.txt_upload_title);
		txt_upload_store = (TextView) this.findViewById(R.id.txt_upload_store);

		btn_seller_name = (Custom_ReleaseClickBtn) this
				.findViewById(R.id.btn_seller_name);
		btn_seller_mobile = (Custom_ReleaseClickBtn) this
				.findViewById(R.id.btn_seller_mobile);
		btn_seller_brand = (Custom_ReleaseClickBtn) this
				.findViewById(R.id.btn_seller_brand);
		btn_brand = (Custom_ReleaseClickBtn) this.findViewById(R.id.btn_brand);
		btn_seller_main_product = (Custom_ReleaseClickBtn) this
				.findViewById(R.id.btn_seller_main_product);
		btn_seller_second_product = (Custom_ReleaseClickBtn) this
				.findViewById(R.id.btn_seller_second_product);
		btn_seller_shop_name = (Custom_ReleaseClickBtn) this
				.findViewById(R.id.btn_seller_shop_name);
		btn_buyer_name = (Custom_ReleaseClickBtn) this
				.findViewById(R.id.btn_buyer_name);
		btn_buyer_mobile = (Custom_ReleaseClickBtn) this
				.findViewById(R.id.btn_buyer_mobile);
		// The mobile and brand rows are hidden from the class 0 form, yet submit still writes into
		// both of them before sending.
		btn_buyer_mobile.setVisibility(View.GONE);
		btn_buyer_city = (Custom_ReleaseClickBtn) this
				.findViewById(R.id.btn_buyer_city);
		btn_buyer_market_name = (Custom_ReleaseClickBtn) this
				.findViewById(R.id.btn_buyer_market_name);
		btn_buyer_mall_name = (Custom_ReleaseClickBtn) this
				.findViewById(R.id.btn_buyer_mall_name);
		btn_buyer_brand = (Custom_ReleaseClickBtn) this
				.findViewById(R.id.btn_buyer_brand);
		btn_buyer_brand.setVisibility(View.GONE);
		btn_buyer_brand_class = (Custom_ReleaseClickBtn) this
				.findViewById(R.id.btn_buyer_brand_class);
		btn_submit = (Button) this.findViewById(R.id.btn_submit);
		grid_goods_img = (RegularGridView) this
				.findViewById(R.id.grid_goods_img);

		setAdapter();

		btn_seller_mobile.setEditType(2);
		btn_buyer_mobile.setEditType(2);

		// Only class 0 sees ll_img, so the photo list is checked and uploaded only on that branch
		// of submit.
		if (getCurrentUser().getUser_class() == 0) {
			ll_buyer.setVisibility(View.VISIBLE);
			ll_seller.setVisibility(View.GONE);
			ll_img.setVisibility(View.VISIBLE);
		} else {
			ll_buyer.setVisibility(View.GONE);
			ll_seller.setVisibility(View.VISIBLE);
			ll_img.setVisibility(View.GONE);
		}

		img_business.setOnClickListener(this);

		btn_buyer_city.setOnClickListener(this);
		btn_buyer_brand.setOnClickListener(this);
		btn_buyer_brand_class.setOnClickListener(this);
		btn_seller_brand.setOnClickListener(this);
		btn_seller_main_product.setOnClickListener(this);
		btn_seller_second_product.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		txt_upload_title
				.setText(StringUtils
						.getRedColorText(MallCertificateWitesActivity.this,
								"请上传您的营业执照或名片", "(请保证照片清晰)"));
		txt_upload_store
				.setText(StringUtils
						.getRedColorText(MallCertificateWitesActivity.this,
								"请上传您的店头及店内照片", "(请保证照片清晰)"));

	}

	/**
	 * The first call creates the adapter over release.img_list and attaches it. Later calls only
	 * notify it, so callers must change img_list first and then call this.
	 */
	private void setAdapter() {
		if (adapter != null && grid_goods_img.getAdapter() != null) {

			adapter.notifyDataSetChanged();
		} else {
			adapter = new ReleaseGoodsImgAdapter(
					MallCertificateWitesActivity.this, release.img_list);
			adapter.setonDeleteImgListener(this);
			grid_goods_img.setAdapter(adapter);
		}
	}

	/*
	 * 填充数据
	 */
	private void fillData() {
		// Only net4certificateInfoSuccess calls this, so user is the fetched record here. The
		// seller brand appears in both a tag row and an edit row.
		if (getCurrentUser().getUser_class() == 0) {
			navigationBar.setNaviTitle("身份认证");
			btn_buyer_name.setEditText(user.getUser_name());
			btn_buyer_city
					.setTxtText(user.getUser_province() + user.getUser_city());
			btn_buyer_brand.setTxtText(user.getUser_brand());
			btn_buyer_market_name.setEditText(user.getUser_market());
			btn_buyer_brand_class.setTxtText(user.getUser_label());
			btn_buyer_mobile.setEditText(user.getPhone());
			btn_buyer_mall_name.setEditText(user.getUser_shop_name());
		} else {
			navigationBar.setNaviTitle("申请开店");
			btn_seller_name.setEditText(user.getUser_name());
			btn_seller_mobile.setEditText(user.getPhone());
			btn_seller_shop_name.setEditText(user.getShop_name());
			btn_seller_brand.setTxtText(user.getShop_brand());
			btn_brand.setEditText(user.getShop_brand());
			btn_seller_main_product.setTxtText(mainProtuct);
			btn_seller_second_product.setTxtText(Protuct);
		}
		img_business.setImageWithURL(MallCertificateWitesActivity.this,
				user.getUser_certificate());
		// Saved photos are rebuilt as items with a URL and no local_path. submit therefore joins
		// them as they are and does not upload them again.
		release.img_list.clear();
		for (USER_PIC pic : user.user_pic_list) {
			RELEASE_IMG item = new RELEASE_IMG();
			item.article_pic_url = pic.user_pic_url;
			release.img_list.add(item);
		}
		setAdapter();
		// States 1 and 2 lock every input and the photo grid. State 3 and all other states leave
		// the form editable.
		switch (getCurrentUser().getUser_state()) {
			case 1 :
			case 2 :
				btn_seller_name.setEnabled(false);
				btn_seller_mobile.setEnabled(false);
				btn_seller_shop_name.setEnabled(false);
				btn_seller_brand.setEnabled(false);
				btn_brand.setEnabled(false);
				btn_seller_main_product.setEnabled(false);
				btn_seller_second_product.setEnabled(false);
				img_business.setEnabled(false);
				btn_buyer_name.setEnabled(false);
				btn_buyer_brand.setEnabled(false);
				btn_buyer_brand_class.setEnabled(false);
				btn_buyer_city.setEnabled(false);
				btn_buyer_mall_name.setEnabled(false);
				btn_buyer_market_name.setEnabled(false);
				btn_buyer_mobile.setEnabled(false);
				adapter.setEnabled(false);
				break;
			default :
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each picker is started with its own request code, and onActivityResult matches on it:
		// 1010 for city, 1015 for buyer brand, 1016 for categories, 1017 for seller brand, 1018
		// for main product and 1019 for secondary product.
		switch (v.getId()) {
			case R.id.img_business :
				popAvatar.showPopView();
				break;
			case R.id.btn_buyer_city :
				Intent ad = new Intent(MallCertificateWitesActivity.this,
						ProvinceWitesActivity.class);
				this.startActivityForResult(ad, 1010);
				break;
			case R.id.btn_buyer_brand :
				Intent name = new Intent(this, WriteTagWitesActivity.class);
				name.putExtra("title", "经营品牌");
				name.putExtra("tag", user.getUser_brand());
				this.startActivityForResult(name, 1015);
				break;
			case R.id.btn_buyer_brand_class :
				// The saved label is comma-separated, so it is split to preselect categories. An
				// empty label passes null instead.
				String label = user.getUser_label();
				LinkUtils.toCategorySelect(this, 0, 1016,
						StringUtils.isEmpty(label) ? null : label.split(","),
						1000, "经营品类");
				break;
			case R.id.btn_seller_brand :
				Intent brand = new Intent(this, WriteTagWitesActivity.class);
				brand.putExtra("title", "经营品牌");
				brand.putExtra("tag", user.getShop_brand());
				this.startActivityForResult(brand, 1017);
				break;
			case R.id.btn_seller_main_product :
				Intent product = new Intent(this, WriteTagWitesActivity.class);
				product.putExtra("title", "主营产品");
				product.putExtra("tag", mainProtuct);
				this.startActivityForResult(product, 1018);
				break;
			case R.id.btn_seller_second_product :
				Intent productSeconde = new Intent(this,
						WriteTagWitesActivity.class);
				productSeconde.putExtra("title", "配套产品");
				productSeconde.putExtra("tag", Protuct);
				this.startActivityForResult(productSeconde,
						1019);
				break;
			case R.id.btn_submit :
				submit();
				break;

			default :
				break;
		}
	}

	/*
	 * 提交
	 */
	private void submit() {
		// Checks run in order, and the first empty field shows its toast and stops the submit.
		// Nothing is sent or uploaded until every check passes.
		if (getCurrentUser().getUser_class() == 0) {
			if (TextUtils.isEmpty(btn_buyer_name.getEditValue())) {
				showToast("请输入联系人");
				return;
			}
			if (TextUtils.isEmpty(btn_buyer_city.getTxtValue())) {
				showToast("请选择所在城市");
				return;
			}
			if (TextUtils.isEmpty(btn_buyer_market_name.getEditValue())) {
				showToast("请输入所在市场名");
				return;
			}
			if (TextUtils.isEmpty(btn_buyer_mall_name.getEditValue())) {
				showToast("请输入门店名称");
				return;
			}
			if (TextUtils.isEmpty(btn_buyer_brand_class.getTxtValue())) {
				showToast("请输入品类名称");
				return;
			}
			// Either a newly picked and compressed certificate_path or an already saved
			// certificate URL passes this check.
			if (TextUtils.isEmpty(user.certificate_path)
					&& TextUtils.isEmpty(user.getUser_certificate())) {
				showToast("请上传您的店头及店内照片");
				return;
			}

			if (release.img_list.size() < 3) {
				showToast("请上传3张以上的店铺照片");
				return;
			}
			// The hidden rows are filled from the account mobile and the category text, and the
			// brand is set to the category label before sending.
			btn_buyer_mobile.setEditText(getCurrentUser().getUser_mobile());
			btn_buyer_brand.setEditText(btn_buyer_brand_class.getTxtValue());
			user.setUser_brand(user.getUser_label());
			user.setUser_name(btn_buyer_name.getEditValue());
			user.setPhone(btn_buyer_mobile.getEditValue());
			user.setUser_market(btn_buyer_market_name.getEditValue());
			user.setUser_shop_name(btn_buyer_mall_name.getEditValue());
			showProgress("申请中...");
			// Photos are taken in order. The first one with a local_path starts an upload and
			// returns, and net4UploadSuccess carries on from upload_position. Server photos are
			// added to the comma-joined user_pic on the spot, and if the last index is reached
			// this way, certificate runs. Example: [remote A, local B, remote C]. At i=0 user_pic
			// is "A". At i=1 B is uploaded. The callback then makes "A,urlB", and at i=2 it makes
			// "A,urlB,C" and submits.
			if (release.img_list.size() > 0) {
				for (int i = 0; i < release.img_list.size(); i++) {
					upload_position = i;
					if (!TextUtils.isEmpty(release.img_list.get(i).local_path)) {
						uploadImgModel.uploadImg(0,
								release.img_list.get(upload_position).local_path,
								MallCertificateWitesActivity.this);
						return;
					} else {
						if (i == 0) {
							user.setUser_pic(release.img_list.get(i).article_pic_url);
						} else {
							user.setUser_pic(user.getUser_pic() + ","
									+ release.img_list.get(i).article_pic_url);
						}
						if (upload_position == release.img_list.size() - 1)
							userModel.certificate(
									user.getCertificateParams(mainProtuct, Protuct),
									MallCertificateWitesActivity.this);
					}
				}
			}
		} else {
			// The other class has no photo list, so after validation it submits directly without
			// any upload step.
			if (TextUtils.isEmpty(btn_seller_name.getEditValue())) {
				showToast("请输入您的企业名称");
				return;
			}
			if (TextUtils.isEmpty(btn_seller_mobile.getEditValue())) {
				showToast("请输入联系电话");
				return;
			}
			if (TextUtils.isEmpty(btn_seller_shop_name.getEditValue())) {
				showToast("请输入店铺名称");
				return;
			}
			if (TextUtils.isEmpty(btn_brand.getEditValue())) {
				showToast("请输入品牌名称");
				return;
			}
			if (TextUtils.isEmpty(btn_seller_main_product.getTxtValue())) {
				showToast("请输入主营产品");
				return;
			}
			if (TextUtils.isEmpty(btn_seller_second_product.getTxtValue())) {
				showToast("请输入配套产品");
				return;
			}
			if (TextUtils.isEmpty(user.certificate_path)
					&& TextUtils.isEmpty(user.getUser_certificate())) {
				showToast("请上传您的营业执照或名片");
				return;
			}

			user.setShop_name(btn_seller_shop_name.getEditValue());
			user.setUser_name(btn_seller_name.getEditValue());
			user.setPhone(btn_seller_mobile.getEditValue());
			user.setShop_brand(btn_brand.getEditValue());
			showProgress("申请中...");
			userModel.certificate(user.getCertificateParams(mainProtuct, Protuct),
					MallCertificateWitesActivity.this);
		}

	}

	/**
	 * Only RESULT_OK results are handled. Each branch reads its extras from data without a null
	 * check.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Extra SettingID 1004 removes the photo at settingID, and 1005 moves it to the
				// front of the list. Either way the grid is refreshed.
				case 1003 :
					int Setting = data.getIntExtra("SettingID", 0);
					if (1004 == Setting) {
						release.img_list.remove(settingID);
					} else if (1005 == Setting) {
						RELEASE_IMG imges = release.img_list.remove(settingID);
						release.img_list.add(0, imges);
					}
					setAdapter();
					break;
				case 1 :
				case 2 :
				case 3 :
					// The compressed copy's path goes into certificate_path, which both submit
					// branches accept as the certificate. The preview is decoded from the original
					// path.
					String imgPath = photoUtils.getImgPath(requestCode,
							resultCode, data);
					if (imgPath != null) {
						user.certificate_path = PhotoUtils.commpressImg(
								MallCertificateWitesActivity.this, imgPath,
								false, "");
						img_business.setImageBitmap(photoUtils
								.getFileBitMap(imgPath, R.dimen.home_avatar_hw));
					}
					break;
				// Each returned path becomes an item with only local_path set, so the upload loop
				// will upload it on submit.
				case 1008 :
					List<String> imgs = data
							.getStringArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION);
					for (String imgPath2 : imgs) {
						if (imgPath2 != null) {
							RELEASE_IMG item = new RELEASE_IMG();
							item.local_path = imgPath2;
							release.img_list.add(item);
						}
					}
					setAdapter();
					break;
				case 1015 :
					user.setUser_brand(data.getStringExtra("tag"));
					btn_buyer_brand.setTxtText(user.getUser_brand());
					break;
				// Categories are joined with commas and the trailing comma is dropped: ["A","B"]
				// becomes "A,B," and then "A,B". A null or empty result sets the label to "",
				// which fails the category check in submit.
				case 1016 :
					String ele = "";
					String[] brandArr = LinkUtils.getCategorySelectExtra(data);
					if (brandArr != null && brandArr.length > 0) {
						StringBuilder sb = new StringBuilder();
						for (String brand : brandArr) {
							sb.append(brand).append(",");
						}
						if (sb.length() > 0)
							sb.deleteCharAt(sb.length() - 1);
						ele = sb.toString();
					}
					user.setUser_label(ele);
					btn_buyer_brand_class.setTxtText(user.getUser_label());
					break;
				case 1017 :
					user.setShop_brand(data.getStringExtra("tag"));
					btn_seller_brand.setTxtText(user.getShop_brand());
					break;
				case 1018 :
					mainProtuct = data.getStringExtra("tag");
					btn_seller_main_product.setTxtText(mainProtuct);
					break;
				case 1019 :
					Protuct = data.getStringExtra("tag");
					btn_seller_second_product.setTxtText(Protuct);
					break;
				// The row shows the province and city names joined together, while only the two
				// ids are stored on user.
				case 1010 :
					LOCATION location = (LOCATION) data.getSerializableExtra("location");
					if (location != null) {
						btn_buyer_city
								.setTxtText(location.province + location.city);
						user.setUser_province_id(location.province_id);
						user.setUser_city_id(location.city_id);
					}
					break;
			}
		}
	}

	/**
	 * The adapter reports the index, the item is removed from the shared list, and the grid is
	 * refreshed.
	 */
	@Override
	public void deleteImg(int index) {
		release.img_list.remove(index);
		setAdapter();
	}

	/*
	 * 多图选择
	 */
	@Override
	public void settingImg(int index) {
		settingID = index;
		if (index == release.img_list.size()) {
			try {
				Picker.from(MallCertificateWitesActivity.this)
						.count(10 - settingID).enableCamera(true)
						.setEngine(new GlideEngine()).forResult(1008);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void choose() {
	}

	@Override
	public void choose4Carma() {
		photoUtils.takePhoto();
	}

	@Override
	public void choose4Ablums() {
		photoUtils.pickPhoto();
	}

	@Override
	public void net4certificateInfoSuccess(USER user) {
		loadingPager.showPager(5);
		this.user = user;
		if (user.shop_product.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < user.shop_product.size(); i++) {
				if (i == 0)
					sb.append(user.shop_product.get(i).shop_assort);
				else
					sb.append("、" + user.shop_product.get(i).shop_assort);
			}
			mainProtuct = sb.toString();
		}
		if (user.shop_assort.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < user.shop_assort.size(); i++) {
				if (i == 0)
					sb.append(user.shop_assort.get(i).shop_assort);
				else
					sb.append("、" + user.shop_assort.get(i).shop_assort);
			}
			Protuct = sb.toString();
		}

		fillData();
	}

	@Override
	public void net4userInfo(USER user) {
	}

	@Override
	public void net4userUpdateSuccess(USER user) {
	}

	@Override
	public void net4certificateSuccess(USER user) {
		dimessProgress();
		EventBus.getDefault().post(new EventNotifyUser());
		showToast("上传成功，请等待审核");
		finish();
	}

	@Override
	public void net4UploadSuccess(String url) {
		if (upload_position == 0) {
			user.setUser_pic(url);
		} else {
			user.setUser_pic(user.getUser_pic() + "," + url);
		}
		upload_position = upload_position + 1;
		if (upload_position != release.img_list.size()) {
			for (int i = upload_position; i < release.img_list.size(); i++) {
				upload_position = i;
				if (!TextUtils.isEmpty(release.img_list.get(i).local_path)) {
					uploadImgModel.uploadImg(0,
							release.img_list.get(upload_position).local_path,
							MallCertificateWitesActivity.this);
					return;
				} else {
					if (i == 0) {
						user.setUser_pic(release.img_list.get(i).article_pic_url);
					} else {
						user.setUser_pic(user.getUser_pic() + ","
								+ release.img_list.get(i).article_pic_url);
					}
					// remaining images were already uploaded, so submit after the last one
					if (i == release.img_list.size() - 1)
						userModel.certificate(
								user.getCertificateParams(mainProtuct, Protuct),
								MallCertificateWitesActivity.this);
				}
			}
		} else {
			userModel.certificate(
					user.getCertificateParams(mainProtuct, Protuct),
					MallCertificateWitesActivity.this);
		}
	}

	@Override
	public void net4updateImgSuccess() {
	}

	@Override
	public void onMessageResponseSuccess(String apitag, JSONObject jb) {
	}

	@Override
	public void onMessageResponseFail(String apitag, String message, int errcode) {
		dimessProgress();
		if (checkFailLogin(errcode)) {
			return;
		}
		if (loadingPager.getState() == 2) {
			loadingPager.showPager(3);
		} else {
			showToast(message);
		}
	}

}
