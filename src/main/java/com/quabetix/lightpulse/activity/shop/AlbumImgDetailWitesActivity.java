/*
 * Shows an album's images in a full-screen pager and lets the user view, edit and save five text
 * fields per image (type, power, size, material, explain). The activity keeps a working copy of
 * the current page's fields, and the page views write into it through text watchers. refreshtype
 * reloads that copy whenever position changes or an edit is cancelled. A save sends the changed
 * fields through AlbumModel.changeAlbumImg, and net4changeImgSuccess commits them to the SHOP_IMG.
 * Every mode change calls the adapter's notifyDataSetChanged so the pages are rebuilt with the
 * right enabled state and visibility.
 */
package com.quabetix.lightpulse.activity.shop;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mykar.framework.ui.view.image.bigimageview.BigImageView;
import com.mykar.framework.ui.view.image.photoview.adapter.HackyViewPager;
import com.quabetix.EgFramework.activity.BaseActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.broadcastEvent.EventChangeAlbumImg;
import com.quabetix.lightpulse.broadcastEvent.EventPhoto;
import com.quabetix.lightpulse.model.AlbumModel.AlbumModel;
import com.quabetix.lightpulse.model.AlbumModel.IAlbumModelDelegate;
import com.quabetix.lightpulse.model.AlbumModel.IProductDelegate;
import com.quabetix.lightpulse.protocol.SHOP_ALBUM;
import com.quabetix.lightpulse.protocol.SHOP_IMG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlbumImgDetailWitesActivity extends BaseActivity implements
		OnClickListener, IAlbumModelDelegate,IProductDelegate {

	private HackyViewPager viewPager;
	private ViewPagerAdapter adapter;
	private BigImageView img;
	private boolean edit = false;// 是否是可编辑状态

	private SHOP_ALBUM shop_album;
	private int position;// 当前页位置
	private int photoType;
	private TextView pageText;
	private int current_index;
	private AlbumModel albumModel;
	private TextView txt_change, txt_cancel;
	private boolean is_change;
	/**
	 * Working copy of the current image's fields, loaded by refreshtype and overwritten by the
	 * page text watchers; on save it is compared against the stored SHOP_IMG.
	 */
	private String type, power, explain, size, material;
	/**
	 * Only the value 1 turns on the close button and the see-details behaviour in instantiateItem.
	 */
	private int seeDetail; // 用于实景切换
	private boolean showDetail; // 是否显示查看详情按钮
	private RelativeLayout rl_bottom;
	/**
	 * Toggled by txt_see and fl_close and read by every page, so one tap changes all rebuilt pages
	 * at once.
	 */
	private boolean isShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_activity_album_img_detail);
		edit = getIntent().getBooleanExtra("edit", false);
		// shop_album must be present and position must index into img_list, because refreshtype
		// and initMainView read img_list.get(position) straight away.
		shop_album = (SHOP_ALBUM) getIntent().getSerializableExtra("shop_album");
		position = getIntent().getIntExtra("position", 0);
		photoType = getIntent().getIntExtra("type", 0);
		seeDetail = getIntent().getIntExtra("see", 0);
		showDetail = getIntent().getBooleanExtra("show", false);
		refreshtype();
		initMainView();
		initModel();
	}

	private void initModel() {
		albumModel=new AlbumModel();		
	}

	private void initMainView() {
		txt_change = (TextView) findViewById(R.id.txt_change);
		txt_cancel = (TextView) findViewById(R.id.txt_cancel);
		pageText = (TextView) findViewById(R.id.page_text);
		// Pages are shown one-based, e.g. position 0 in a list of 5 gives "1/5".
		current_index = position + 1;
		pageText.setText(current_index + "/" + shop_album.img_list.size());
		viewPager = (HackyViewPager) findViewById(R.id.image_pager);
		adapter = new ViewPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Turning the page leaves edit mode and reloads the working copy from the new
				// page's item, which discards unsaved text.
				txt_cancel.setVisibility(View.GONE);
				position = arg0;
				current_index = position + 1;
				pageText.setText(current_index + "/" + shop_album.img_list.size());
				is_change = false;
				txt_change.setText("编辑");
				refreshtype();
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
		if (edit) {
			txt_change.setVisibility(View.VISIBLE);
		} else {
			txt_change.setVisibility(View.GONE);
		}

		txt_change.setOnClickListener(this);
		txt_cancel.setOnClickListener(this);
		txt_cancel.setVisibility(View.INVISIBLE);
	}

	/**
	 * Copies the current item's five fields into the working copy; called on create, on page
	 * change and on cancel.
	 */
	private void refreshtype() {
		type = shop_album.img_list.get(position).album_type;
		size = shop_album.img_list.get(position).album_size;
		power = shop_album.img_list.get(position).album_power;
		material = shop_album.img_list.get(position).album_material;
		explain = shop_album.img_list.get(position).album_explain;
	}

	/**
	 * Reused for every save and cleared first, so no key from an earlier request carries over.
	 */
	private HashMap<String, Object> params = new HashMap<>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_change:
			if (is_change) {// 该保存了
				// With all five fields empty, nothing is sent and edit mode stays on.
				if (TextUtils.isEmpty(type) && TextUtils.isEmpty(power) && TextUtils.isEmpty(size) && TextUtils.isEmpty(material) && TextUtils.isEmpty(explain)) {
					showToast("请输入需要保存的信息");
					return;
				}
				// When no field differs from the stored item, edit mode ends without a network
				// call.
				if (TextUtils.equals(type, shop_album.img_list.get(position).album_type) && TextUtils.equals(power, shop_album.img_list.get(position).album_power) && TextUtils.equals(size, shop_album.img_list.get(position).album_size)
						&& TextUtils.equals(material, shop_album.img_list.get(position).album_material) && TextUtils.equals(explain, shop_album.img_list.get(position).album_explain)) {
					is_change = false;
					txt_change.setText("编辑");
					adapter.notifyDataSetChanged();
					txt_cancel.setVisibility(View.INVISIBLE);
					return;
				}
				// Only non-empty fields are sent, e.g. type "A1" with the rest empty gives a map
				// with just shop_album_pic_id and album_type.
				params.clear();
				params.put("shop_album_pic_id", shop_album.img_list.get(position).shop_album_pic_id);

				if (!TextUtils.isEmpty(type)) {
					params.put("album_type", type);
				}
				if (!TextUtils.isEmpty(size)) {
					params.put("album_size", size);
				}
				if (!TextUtils.isEmpty(power)) {
					params.put("album_power", power);
				}
				if (!TextUtils.isEmpty(material)) {
					params.put("album_material", material);
				}
				if (!TextUtils.isEmpty(explain)) {
					params.put("album_explain", explain);
				}
				// Edit mode stays on until net4changeImgSuccess runs.
				albumModel.changeAlbumImg(params, this);
				showProgress("保存中...");
			} else {
				txt_cancel.setVisibility(View.VISIBLE);
				is_change = true;
				txt_change.setText("保存");
				// Rebuilding the pages makes instantiateItem enable the current page's fields and
				// show its bottom panel.
				adapter.notifyDataSetChanged();
			}
			break;

		case R.id.txt_cancel:
			is_change = false;
			// Restores the working copy from the item, and the rebuild puts the stored text back
			// into the fields.
			refreshtype();
			txt_change.setText("编辑");
			adapter.notifyDataSetChanged();
			txt_cancel.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * The view fields below always refer to the most recently instantiated page, not necessarily
	 * the one on screen.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		EditText edit_type, edit_power, edit_size, edit_material, edit_explain;
		/**
		 * Number of upcoming getItemPosition calls that should report POSITION_NONE.
		 */
		private int mChildCount = 0;
		TextView txt_commend,txt_see;
		FrameLayout fl_close;

		@Override
		public void notifyDataSetChanged() {
			// Setting the counter before calling super makes the ViewPager treat that many pages
			// as gone and instantiate them again. For example, with 5 images the next 5
			// getItemPosition calls return POSITION_NONE.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return shop_album.img_list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own root view, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without a parent and added to the container by hand further down.
			View view = LayoutInflater.from(AlbumImgDetailWitesActivity.this).inflate(R.layout.lp_pager_img_detail, null);
			view.findViewById(R.id.ll_bottom);
			fl_close= (FrameLayout) view.findViewById(R.id.layout_close);
			rl_bottom=(RelativeLayout) view.findViewById(R.id.rl_bottom);
			txt_commend = (TextView) view.findViewById(R.id.txt_commend);
			txt_see=(TextView) view.findViewById(R.id.txt_see);
			// The bottom field panel is visible only in edit mode, unless the see-details block
			// below overrides it.
			if (!is_change) {
				rl_bottom.setVisibility(View.INVISIBLE);
			} else {
				rl_bottom.setVisibility(View.VISIBLE);
			}
			// The recommend button appears only for photoType 2.
			txt_commend.setVisibility(photoType == 2 ? View.VISIBLE : View.GONE);
			img = (BigImageView) view.findViewById(R.id.img_icon);
			edit_type = (EditText) view.findViewById(R.id.edit_type);
			edit_power = (EditText) view.findViewById(R.id.edit_power);
			edit_size = (EditText) view.findViewById(R.id.edit_size);
			edit_material = (EditText) view.findViewById(R.id.edit_material);
			edit_explain = (EditText) view.findViewById(R.id.edit_explain);
			final SHOP_IMG item = shop_album.img_list.get(position);
			txt_commend.setText(item.is_recommend == 1 ? "取消推荐" : "推荐");
			txt_commend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// is_recommend 1 means recommended, so the request passes 1 to remove it and 0
					// to add it. The local flag and label change right away, without waiting for
					// the model's callback.
					if (item.is_recommend == 1) {
						albumModel.addOrDeleteCommend(item.shop_album_pic_id + "", 1, AlbumImgDetailWitesActivity.this);
						item.is_recommend = 0;
						txt_commend.setText("推荐");
					} else {
						albumModel.addOrDeleteCommend(item.shop_album_pic_id + "", 0, AlbumImgDetailWitesActivity.this);
						item.is_recommend = 1;
						txt_commend.setText("取消推荐");
					}
					adapter.notifyDataSetChanged();
					//通知相册列表更新数据
					EventBus.getDefault().post(new EventPhoto());
				}
			});

			// These run before the watchers are attached, so filling a page does not overwrite the
			// working copy of the current page.
			edit_type.setText(item.album_type);
			edit_power.setText(item.album_power);
			edit_size.setText(item.album_size);
			edit_material.setText(item.album_material);
			edit_explain.setText(item.album_explain);
			// Types 0 and 2 load album_pic_url and type 1 loads shop_pic_url; any other value
			// loads no image.
			if (photoType == 0) {
				img.setImageWithURL(AlbumImgDetailWitesActivity.this, shop_album.img_list.get(position).album_pic_url, null);
			} else if (photoType == 2) {
				img.setImageWithURL(AlbumImgDetailWitesActivity.this, shop_album.img_list.get(position).album_pic_url, null);
			} else if (photoType == 1) {
				img.setImageWithURL(AlbumImgDetailWitesActivity.this, shop_album.img_list.get(position).shop_pic_url, null);
			}
			container.addView(view);

			// Fields start disabled on every page and are enabled below only for the current page
			// in edit mode.
			edit_type.setEnabled(false);
			edit_power.setEnabled(false);
			edit_size.setEnabled(false);
			edit_material.setEnabled(false);
			edit_explain.setEnabled(false);
			edit_type.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each watcher writes into the activity's working copy, which is what onClick
					// compares and sends.
					type = s.toString();
				}
			});
			edit_power.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					power = s.toString();
				}
			});
			edit_size.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					size = s.toString();
				}
			});
			edit_material.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					material = s.toString();
				}
			});
			edit_explain.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					explain = s.toString();
				}
			});
			// The outer position is the selected page and the parameter is the page being built,
			// so only the visible page becomes editable. Hints are set only where the stored value
			// is empty.
			if (is_change&&AlbumImgDetailWitesActivity.this.position==position) {
				edit_type.setEnabled(true);
				edit_power.setEnabled(true);
				edit_size.setEnabled(true);
				edit_material.setEnabled(true);
				edit_explain.setEnabled(true);
				if (TextUtils.isEmpty(item.album_type)) {
					edit_type.setHint("请输入型号");
				}
				if (TextUtils.isEmpty(item.album_size)) {
					edit_size.setHint("请输入尺寸");
				}
				if (TextUtils.isEmpty(item.album_power)) {
					edit_power.setHint("请输入功率");
				}
				if (TextUtils.isEmpty(item.album_material)) {
					edit_material.setHint("请输入材质");
				}
				if (TextUtils.isEmpty(item.album_explain)) {
					edit_explain.setHint("请输入其他");
				}
			}
			//带有实景切换功能
			if (seeDetail==1) {
				// The close button is always shown here, while txt_see follows the show extra.
				fl_close.setVisibility(View.VISIBLE);
				txt_see.setVisibility(showDetail?View.VISIBLE:View.INVISIBLE);
				rl_bottom.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
				// With isShow set, the fields are refilled from the item and disabled even in edit
				// mode, and txt_see is hidden. Setting text here also fires the watchers attached
				// above.
				if (isShow) {
					edit_type.setText(item.album_type);
					edit_power.setText(item.album_power);
					edit_size.setText(item.album_size);
					edit_material.setText(item.album_material);
					edit_explain.setText(item.album_explain);
					edit_type.setEnabled(false);
					edit_power.setEnabled(false);
					edit_size.setEnabled(false);
					edit_material.setEnabled(false);
					edit_explain.setEnabled(false);
					txt_see.setVisibility(View.GONE);
				}else {
					if (showDetail) {
						txt_see.setVisibility(View.VISIBLE);
					}
				}
				txt_see.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Setting isShow and rebuilding the pages reveals the read-only details;
						// fl_close clears it the same way.
						isShow=true;
						adapter.notifyDataSetChanged();
					}
				});
				fl_close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						isShow=false;
						adapter.notifyDataSetChanged();
					}
				});
			}
			return view;
		}
	}

	/**
	 * This and the other AlbumModel callbacks below have empty bodies here; only
	 * net4changeImgSuccess acts on a model result.
	 */
	@Override
	public void net4deleteAlbumSuccess() {

	}

	@Override
	public void net4addAlbumSuccess(SHOP_ALBUM item) {

	}

	@Override
	public void net4deleteSuccess() {

	}

	@Override
	public void net4meAlbumSuccess(SHOP_ALBUM list) {

	}

	@Override
	public void net4otherAlbumSuccess() {

	}

	@Override
	public void net4uploadImgSuccess() {

	}

	@Override
	public void net4changeImgSuccess() {
		showToast("保存成功");
		txt_cancel.setVisibility(View.GONE);
		is_change = false;
		txt_change.setText("编辑");
		// Committing the working copy to the item means later equality checks in onClick and
		// refreshtype see the saved values.
		shop_album.img_list.get(position).album_type = type;
		shop_album.img_list.get(position).album_power = power;
		shop_album.img_list.get(position).album_size = size;
		shop_album.img_list.get(position).album_material = material;
		shop_album.img_list.get(position).album_explain = explain;
		adapter.notifyDataSetChanged();
		// Lets other screens holding this album know that an image's fields changed.
		EventBus.getDefault().post(new EventChangeAlbumImg());
	}

	@Override
	public void net4albumListSuccess(ArrayList<SHOP_ALBUM> list) {
		
	}

	@Override
	public void getProductPhotoSuccess(List<SHOP_IMG> result) {
		
	}

	/**
	 * The recommend state was already changed locally when the button was tapped, so this result
	 * does not update the view.
	 */
	@Override
	public void addOrDeleteProductPhototSuccess(boolean success) {
		
	}

}
