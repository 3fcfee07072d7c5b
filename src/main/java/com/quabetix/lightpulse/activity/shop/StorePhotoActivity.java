/*
 * Shows the store's photos, capped at nine, in a three-column grid, and lets the user add new
 * photos or delete chosen ones. The album model loads the list into allImags and the adapter.
 * Tapping add opens the picker with the number of free slots, and the non-null paths it returns
 * are uploaded one by one. Each upload success starts the next upload, and after the last one the
 * comma-joined URLs go to the album model in a single call. Delete mode, held in is_change, lets
 * the user mark photos and submit their ids as a comma-joined string. Every successful add or
 * delete reloads the list.
 */
package com.quabetix.lightpulse.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_UploadImg;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.recyclerView.ShopPhotoAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.AlbumModel.AlbumModel;
import com.quabetix.lightpulse.model.AlbumModel.IShopPhotoDelegate;
import com.quabetix.lightpulse.model.UploadModel.IUploadModelDelegate;
import com.quabetix.lightpulse.model.UploadModel.UploadImgModel;
import com.quabetix.lightpulse.protocol.SHOP_IMG;
import com.quabetix.lightpulse.widget.GridSpacingItemDecoration;
import com.quabetix.permission.PermissionFail;
import com.quabetix.permission.PermissionSuccess;

import io.valuesfeng.picker.ImageSelectActivity;
import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;

import java.util.ArrayList;
import java.util.List;

public class StorePhotoActivity extends BaseWitesActivity implements View.OnClickListener, IUploadModelDelegate, IShopPhotoDelegate {

    private NavigationBar navigationBar;
    private TextView txt_add, txt_delete;
    private Button btn_submit;
    private View ll_change;

    /**
     * True while the screen is in delete-selection mode; refreshView passes it to the adapter, and
     * it decides whether back or the left button leaves the mode or closes the screen.
     */
    private boolean is_change;

    private AlbumModel albumModel;
    private UploadImgModel uploadImgModel;
    /**
     * Number of photos that may still be added, computed as 9 minus the loaded count on every list
     * load; 0 blocks the add button, and any other value is the picker's selection limit.
     */
    private int hasImgSize;
    /**
     * Non-null local paths from the latest picker result, uploaded in this order; cleared before
     * each new result is copied in.
     */
    private ArrayList<String> img_path = new ArrayList<>();
    private PopView_UploadImg popView_uploadImg;
    /**
     * Uploaded URLs joined by commas; the upload at position 0 overwrites it, so an earlier batch
     * never leaks into a new one.
     */
    private String img_url = "";
    /**
     * Index into img_path of the image being uploaded; set to 0 for each batch and advanced in
     * net4UploadSuccess.
     */
    private int upload_position;
    private LoadingPager loadingPager;
    private ShopPhotoAdapter adapter;
    private LRecyclerView grid_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_shop_img);
        initView();
        initModel();
    }

    /**
     * Runs after initView because getData's callback uses the adapter, loading pager and views
     * that initView looks up.
     */
    private void initModel() {
        albumModel = new AlbumModel();
        uploadImgModel = new UploadImgModel();
        getData();
    }

    private void getData() {
        albumModel.getStorePhotoList(this);
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.setNaviTitle("门店照片");
        navigationBar.setRightText("取消");
        navigationBar.setRightGone();

        popView_uploadImg = new PopView_UploadImg(this);

        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // State 2 is set before the first fetch; onMessageResponseFail checks for this state to
        // choose between switching the pager and showing a toast.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData();
            }
        });

        txt_add = (TextView) findViewById(R.id.txt_add);
        txt_delete = (TextView) findViewById(R.id.txt_delete);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        ll_change = findViewById(R.id.ll_change);
        grid_content = (LRecyclerView) findViewById(R.id.grid_content);

        // The span count of 3 here must match spanCount below, so the spacing decoration lays out
        // the same columns as the layout manager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        grid_content.setLayoutManager(gridLayoutManager);
        int spanCount = 3; // 3 columns
        int spacing = getResources().getDimensionPixelSize(R.dimen.grid_spaces);
        boolean includeEdge = true;
        boolean isHeader = true;
        boolean isFooter = true;
        grid_content.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge, isHeader, isFooter));
        // The adapter starts empty and is wrapped for the LRecyclerView; rows arrive later through
        // addDatas in getShopPhotoListSuccess.
        adapter = new ShopPhotoAdapter(new ArrayList<>());
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        grid_content.setAdapter(lRecyclerViewAdapter);
        // Pull refresh and load-more are off, so the grid changes only when getData runs after
        // start, retry, add or delete.
        grid_content.setLoadMoreEnabled(false);
        grid_content.setPullRefreshEnabled(false);
        txt_add.setOnClickListener(this);
        txt_delete.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    private void goToDetail(int position) {
    }

    /**
     * Clears every select flag before handing is_change to the adapter, so entering or leaving
     * delete mode always starts with no photo marked; then it redraws all cells.
     */
    private void refreshView() {
        for (int i = 0; i < allImags.size(); i++) {
            allImags.get(i).select = false;
        }
        adapter.setIs_change(is_change);
        adapter.notifyDataSetChanged();
    }

    /**
     * Joins the shop_pic_id of the selected photos with commas, and the empty check keeps a
     * leading comma out. For example, selected ids 12 and 40 give "12,40". With nothing selected
     * the result is an empty string.
     */
    private String getDeleteImg() {
        String ids = "";
        for (int i = 0; i < allImags.size(); i++) {
            SHOP_IMG img = allImags.get(i);
            if (img.select) {
                if (TextUtils.isEmpty(ids)) {
                    ids += img.shop_pic_id;
                } else {
                    ids += "," + img.shop_pic_id;
                }
            }
        }
        return ids;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press, not key repeats. In delete mode it restores the
        // normal bar and clears the marks instead of closing. The event is consumed in both
        // branches.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (is_change) {
                is_change = false;
                ll_change.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.GONE);
                navigationBar.setRightGone();
                refreshView();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void navigationLeft() {
        if (is_change) {
            is_change = false;
            ll_change.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.GONE);
            navigationBar.setRightGone();
            refreshView();
        } else {
            finish();
        }
    }

    @Override
    public void navigationRight() {
        is_change = false;
        refreshView();
        navigationBar.setRightGone();
        ll_change.setVisibility(View.VISIBLE);
        btn_submit.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1008 is the request code that both picker launches pass to forResult. Null paths are
        // dropped, and upload_position is reset so the first success starts img_url fresh. Only
        // the first path is uploaded here; net4UploadSuccess chains the rest. The pop-up shows
        // progress as (position, total).
        if (resultCode == RESULT_OK && requestCode == 1008) {
            ArrayList<String> list = data.getStringArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION);
            img_path.clear();
            upload_position = 0;
            for (String path : list) {
                if (path != null)
                    img_path.add(path);
            }
            if (img_path.size() > 0) {
                uploadImgModel.uploadImg(0, img_path.get(upload_position), this);
                popView_uploadImg.setData(upload_position, img_path.size());
                popView_uploadImg.showPopView();
            }
        }
    }

    /**
     * Called when permission request 0 is granted. It opens the same picker as the add button:
     * limited to hasImgSize picks, camera enabled, watermarked with the current user's shop name,
     * results under code 1008.
     */
    @PermissionSuccess(requestCode = 0)
    public void requestSdcardSuccess() {
        try {
            Picker.from(StorePhotoActivity.this).count(hasImgSize).enableCamera(true).setEngine(new GlideEngine())
                    .setAdd_watermark(true).setWatermark(getCurrentUser().getShop_name())
                    .forResult(1008);
        } catch (Exception e) {
        }

    }

    @PermissionFail(requestCode = 0)
    public void requestSdcardFailed() {
        showToast("没有获取图片权限");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_add:
                // hasImgSize is 0 once nine photos are loaded, so a toast is shown instead of
                // opening the picker.
                if (hasImgSize == 0) {
                    showToast("最多只能上传9张门店照片");
                    return;
                }
                try {
                    Picker.from(StorePhotoActivity.this).count(hasImgSize).enableCamera(true).setEngine(new GlideEngine())
                            .setAdd_watermark(true).setWatermark(getCurrentUser().getShop_name())
                            .forResult(1008);
                } catch (Exception e) {
                }
                break;
            case R.id.txt_delete:
                // Enters delete mode: shows the right cancel text, hides the add/delete bar, shows
                // the submit button and clears all marks.
                is_change = true;
                navigationBar.setRightVisible();
                ll_change.setVisibility(View.GONE);
                btn_submit.setVisibility(View.VISIBLE);
                refreshView();
                break;
            case R.id.btn_submit:
                albumModel.deleteShopPhoto(getDeleteImg(), this);
                showProgress("删除中...");
                break;
        }
    }


    @Override
    public void net4UploadSuccess(String url) {
        if (upload_position == 0) {
            img_url = url;
        } else {
            img_url = img_url + "," + url;
        }
        upload_position++;
        if (upload_position >= img_path.size()) {
            albumModel.addShopPhoto(img_url, this);
        } else {
            uploadImgModel.uploadImg(0, img_path.get(upload_position), this);
            popView_uploadImg.setData(upload_position, img_path.size());
        }
    }

    /**
     * Photos shown in the grid, at most nine; refreshView and getDeleteImg read their select
     * flags.
     */
    List<SHOP_IMG> allImags = new ArrayList<>();


    @Override
    public void getShopPhotoListSuccess(List<SHOP_IMG> list, int count) {
        allImags.clear();
        loadingPager.showPager(5);
        if (count > 9) {
            count = 9;
        }
        // remaining upload slots out of at most 9 photos
        hasImgSize = 9 - count;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                allImags.add(list.get(i));
            }
            adapter.addDatas(allImags, true);
            txt_delete.setVisibility(View.VISIBLE);
        } else {
            txt_delete.setVisibility(View.GONE);
            if (list.size() <= 0) {
                adapter.addDatas(null, true);
            }
        }
    }

    @Override
    public void addShopPhotoSuccess() {
        showToast("上传成功");
        popView_uploadImg.dismiss();
        getData();
        loadingPager.showPager(2);
    }

    @Override
    public void deleteShopPhotoSuccess() {
        showToast("删除成功");
        getData();
        loadingPager.showPager(2);
        is_change = false;
        ll_change.setVisibility(View.VISIBLE);
        btn_submit.setVisibility(View.GONE);
        navigationBar.setRightGone();
        refreshView();
    }

    @Override
    public void onMessageResponseFail(String method, String errcode, int errmsg) {
        dimessProgress();
        popView_uploadImg.dismiss();
        if (checkFailLogin(errmsg))
            return;
        if (loadingPager.getState() == 2) {
            loadingPager.showPager(3);
        } else {
            showToast(errcode);
        }
    }


}
