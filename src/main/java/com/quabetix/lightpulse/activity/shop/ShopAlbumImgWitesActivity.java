/*
 * Shows one shop album's images in a three-column grid and lets the user add images or delete a
 * selection of them. onCreate reads the album and a type from the Intent and builds the views,
 * then getData asks AlbumModel for the album. The model calls back net4meAlbumSuccess, and
 * setAdapter binds the grid to the model's shop_img_list. Adding runs the picker, then
 * onActivityResult and net4UploadSuccess upload the chosen files one at a time before attaching
 * the joined URLs to the album. Deleting turns on is_change, where taps toggle each image's select
 * flag and the submit button sends the joined ids of the selected images.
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

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_UploadImg;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.recyclerView.AlbumImgAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventAddAlbum;
import com.quabetix.lightpulse.broadcastEvent.EventChangeAlbumImg;
import com.quabetix.lightpulse.broadcastEvent.EventPhoto;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.AlbumModel.AlbumModel;
import com.quabetix.lightpulse.model.AlbumModel.IAlbumModelDelegate;
import com.quabetix.lightpulse.model.UploadModel.IUploadModelDelegate;
import com.quabetix.lightpulse.model.UploadModel.UploadImgModel;
import com.quabetix.lightpulse.protocol.SHOP_ALBUM;
import com.quabetix.lightpulse.protocol.SHOP_IMG;
import com.quabetix.lightpulse.widget.GridSpacingItemDecoration;
import com.quabetix.permission.PermissionFail;
import com.quabetix.permission.PermissionSuccess;

import io.valuesfeng.picker.ImageSelectActivity;
import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopAlbumImgWitesActivity extends BaseWitesActivity implements IAlbumModelDelegate, View.OnClickListener, IUploadModelDelegate {

    private NavigationBar navigationBar;
    private LoadingPager loadingPager;

    private TextView txt_add, txt_delete;
    private Button btn_submit;
    private View ll_change;
    private SHOP_ALBUM shop_album;
    /**
     * True while the screen is in selection mode. It decides whether a grid tap toggles selection
     * or opens the detail screen, and what back and the left navigation button do.
     */
    private boolean is_change;
    private AlbumModel albumModel;
    private UploadImgModel uploadImgModel;
    private PopView_UploadImg popView_uploadImg;

    private LRecyclerView grid_content;
    private AlbumImgAdapter adapter;
    /**
     * Picker limit used only when the storage-permission callback opens the picker; the add button
     * opens it with a limit of 10 instead.
     */
    private static final int MAX_COUNT = 30;
    private int REQUEST_IMAGE0 = 123;
    /**
     * Upload queue state: img_path holds the picked files, upload_position is the index being
     * uploaded, and img_url collects the returned URLs joined by commas.
     */
    private ArrayList<String> img_path = new ArrayList<>();
    private int upload_position;
    private String img_url = "";
    /**
     * Type passed in the Intent. 2 hides the ll_change bar and the right button, 0 opens the
     * detail screen in edit mode, and the value is forwarded unchanged to the detail screen.
     */
    private int phtotType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_shop_img);
        EventBus.getDefault().register(this);
        shop_album = (SHOP_ALBUM) getIntent().getSerializableExtra("shop_album");
        phtotType = getIntent().getIntExtra("type", 0);
        initView();
        initModel();
    }

    private void initModel() {
        albumModel = new AlbumModel();
        uploadImgModel = new UploadImgModel();
        getData(false);
    }

    /**
     * isMore selects the next-page request; false reloads from the first page. Results arrive in
     * net4meAlbumSuccess, errors in onMessageResponseFail.
     */
    private void getData(boolean isMore) {
        if (isMore) {
            albumModel.getAlbumMoreDetail(shop_album.shop_album_id, this);
        } else {
            albumModel.getAlbumDetail(shop_album.shop_album_id, this);
        }
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.setNaviTitle(shop_album.shop_album_name);
        popView_uploadImg = new PopView_UploadImg(this);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // State 2 is the one onMessageResponseFail checks: a failure while the pager is still in
        // it switches to state 3 instead of showing a toast, and the retry listener below reloads
        // the first page.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });
        txt_add = (TextView) findViewById(R.id.txt_add);
        txt_delete = (TextView) findViewById(R.id.txt_delete);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        ll_change = findViewById(R.id.ll_change);

        grid_content = (LRecyclerView) findViewById(R.id.grid_content);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        grid_content.setLayoutManager(manager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_spaces);
        grid_content.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, true, true, true));
        grid_content.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        grid_content.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }
        });

        // Type 2 hides the ll_change bar and the right navigation button.
        if (phtotType == 2){
            ll_change.setVisibility(View.GONE);
            navigationBar.setRightGone();
        }

        txt_add.setOnClickListener(this);
        txt_delete.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    private void goToDetail(int position) {
        Intent intent = new Intent(this, AlbumImgDetailWitesActivity.class);
        // Edit mode on the detail screen is passed as true only for type 0.
        intent.putExtra("edit", phtotType==0);
        intent.putExtra("position", position);
        intent.putExtra("shop_album", shop_album);
        intent.putExtra("type", phtotType);
        startActivity(intent);
    }

    /**
     * Switches between normal mode (ll_change bar, album title, right button) and selection mode
     * (submit button, fixed title, no right button); callers set is_change first.
     */
    private void refreshView() {
        if (is_change) {
            ll_change.setVisibility(View.GONE);
            btn_submit.setVisibility(View.VISIBLE);
            navigationBar.setNaviTitle("删除商品");
            navigationBar.setRightGone();
        } else {
            ll_change.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.GONE);
            navigationBar.setNaviTitle(shop_album.shop_album_name);
            navigationBar.setRightVisible();
        }
    }

    /**
     * Joins the ids of selected images with commas and clears each select flag as it goes, so it
     * also serves as the reset when leaving selection mode. Example: ids 5, 8 and 9 with 5 and 9
     * selected yield "5,9"; with none selected it returns "", which btn_submit rejects.
     */
    private String getDeleteImg() {
        String shop_album_pic_id = "";
        for (int i = 0; i < albumModel.shop_img_list.size(); i++) {
            SHOP_IMG shop_img = albumModel.shop_img_list.get(i);
            if (shop_img.select) {
                if (TextUtils.isEmpty(shop_album_pic_id)) {
                    shop_album_pic_id += shop_img.shop_album_pic_id;
                } else {
                    shop_album_pic_id += "," + shop_img.shop_album_pic_id;
                }
                albumModel.shop_img_list.get(i).select = false;
            }
        }
        return shop_album_pic_id;
    }

    /**
     * An image in this album changed elsewhere; reload from the first page and put the pager back
     * to state 2.
     */
    @Subscribe
    public void onEventMainThread(EventChangeAlbumImg event) {
        getData(false);
        loadingPager.showPager(2);
    }

    /**
     * Same reload as for EventChangeAlbumImg.
     */
    @Subscribe
    public void onEventMainThread(EventPhoto event) {
        getData(false);
        loadingPager.showPager(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first press of a held key. In selection mode back
        // leaves the mode, clears selections through getDeleteImg (its result is ignored) and
        // redraws; otherwise it finishes. Returning true consumes the key either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (is_change) {
                is_change = false;
                refreshView();
                getDeleteImg();
                setAdapter();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void navigationLeft() {
        // Same exit from selection mode as back. Otherwise it posts EventAddAlbum so a registered
        // album list reloads, opens the album manage screen and finishes this one.
        if (is_change) {
            is_change = false;
            refreshView();
            getDeleteImg();
            setAdapter();
        } else {
            EventBus.getDefault().post(new EventAddAlbum());
            Intent intent = new Intent(this, ShopAlbumManageWitesActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Opens the album edit screen with request code 1014; its result only updates the title here.
     */
    @Override
    public void navigationRight() {
        Intent intent = new Intent(this, ShopAddAlbumWitesActivity.class);
        intent.putExtra("shop_album", shop_album);
        startActivityForResult(intent, 1014);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1008 matches both picker calls. Null paths are dropped. Only the first file is
                // uploaded here; net4UploadSuccess continues the chain, and the popup shows the
                // current index and the total.
                case 1008:
                    ArrayList<String> list = data.getStringArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION);
                    upload_position = 0;
                    img_path.clear();
                    for (String path : list) {
                        if (path != null) {
                            img_path.add(path);
                        }
                    }
                    if (img_path.size() > 0) {
                        uploadImgModel.uploadImg(2, img_path.get(upload_position), this);
                        popView_uploadImg.setData(upload_position, img_path.size());
                        popView_uploadImg.showPopView();
                    }

                    break;
                // Same upload chain as 1008, with paths read from the "result" extra.
                case 1022:
                    ArrayList<String> paths = data.getStringArrayListExtra("result");
                    img_path.clear();
                    for (String path : paths) {
                        if(path != null){
                            img_path.add(path);
                        }
                    }
                    upload_position = 0;
                    if (img_path.size() > 0) {
                        uploadImgModel.uploadImg(2, img_path.get(upload_position), this);
                        popView_uploadImg.setData(upload_position, img_path.size());
                        popView_uploadImg.showPopView();
                    }
                    break;
                // The returned album is used only for its name; the shop_album field keeps the
                // earlier object until the next load replaces it.
                case 1014:
                    SHOP_ALBUM shop_album1 = (SHOP_ALBUM) data.getSerializableExtra("shop_album");
                    navigationBar.setNaviTitle(shop_album1.shop_album_name);
                    break;
            }
        }
    }


    /**
     * Called through the permission annotation for request 0. Opens the picker with MAX_COUNT, the
     * camera and a watermark of the current user's shop name, answering to request 1008.
     */
    @PermissionSuccess(requestCode = 0)
    public void requestSdcardSuccess() {
        try {
            Picker.from(this)
                    .count(MAX_COUNT)
                    .enableCamera(true)
                    .setEngine(new GlideEngine())
                    .setAdd_watermark(true)
                    .setWatermark(getCurrentUser().getShop_name())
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
                try {
                    Picker.from(this)
                            .count(10)
                            .enableCamera(true)
                            .setEngine(new GlideEngine())
                            .setAdd_watermark(true)
                            .setWatermark(getCurrentUser().getShop_name())
                            .forResult(1008);
                } catch (Exception e) {

                }
                break;
            // Entering selection mode only changes the mode and redraws; nothing is selected yet.
            case R.id.txt_delete: {
                is_change = true;
                refreshView();
                setAdapter();
            }
            break;
            // getDeleteImg clears every select flag before the request is sent, so after a failure
            // the screen stays in selection mode with nothing selected. An empty selection shows a
            // toast and sends nothing.
            case R.id.btn_submit: {
                String shop_album_pic_id = getDeleteImg();
                if (TextUtils.isEmpty(shop_album_pic_id)) {
                    showToast("请至少选择一张图片");
                    return;
                }
                albumModel.deleteAlbumImg(shop_album_pic_id, this);
                showProgress("删除中...");
            }
            break;
        }
    }

    /**
     * Builds the wrapper adapter once over albumModel.shop_img_list itself, so later calls only
     * pass is_change and notify. It rebuilds only if the grid has no adapter. Tap positions index
     * that same list.
     */
    public void setAdapter() {
        if (adapter == null || grid_content.getAdapter() == null) {
            adapter = new AlbumImgAdapter(albumModel.shop_img_list);
            LRecyclerViewAdapter adapter1 = new LRecyclerViewAdapter(adapter);
            adapter1.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (is_change) {
                        // Toggles the tapped image, then redraws through the else branch of
                        // setAdapter.
                        albumModel.shop_img_list.get(position).select = !albumModel.shop_img_list.get(position).select;
                        setAdapter();
                    } else {
                        goToDetail(position);
                    }
                }
            });
            grid_content.setAdapter(adapter1);
        } else {
            adapter.setIs_change(is_change);
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void net4addAlbumSuccess(SHOP_ALBUM shop_album) {

    }

    @Override
    public void net4albumListSuccess(ArrayList<SHOP_ALBUM> shop_album_list) {

    }

    @Override
    public void net4otherAlbumSuccess() {

    }

    /**
     * Called after getAlbumDetail or getAlbumMoreDetail succeeds. Ends the grid's refresh,
     * replaces shop_album with the returned album, hides the delete button when that album's
     * img_list is empty, switches the pager to state 5 and redraws from albumModel.shop_img_list.
     */
    @Override
    public void net4meAlbumSuccess(SHOP_ALBUM shop_album) {
        grid_content.refreshComplete(albumModel.getPageSize());
        this.shop_album = shop_album;
        if (shop_album.img_list.size() == 0) {
            txt_delete.setVisibility(View.GONE);
        } else {
            txt_delete.setVisibility(View.VISIBLE);
        }
        loadingPager.showPager(5);
        setAdapter();
        // setNoMore follows hasNext after every page, but load-more is turned on or off only when
        // getPageIndex() returns 0.
        grid_content.setNoMore(!albumModel.hasNext);
        if (albumModel.getPageIndex() == 0) {
            if (albumModel.hasNext) {
                grid_content.setLoadMoreEnabled(true);
            } else {
                grid_content.setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void net4changeImgSuccess() {
    }

    @Override
    public void net4deleteAlbumSuccess() {

    }


    /**
     * Fires after uploadAlbumImg attaches all URLs. It closes the progress popup, posts
     * EventAddAlbum and reloads the first page.
     */
    @Override
    public void net4uploadImgSuccess() {
        showToast("上传成功");
        EventBus.getDefault().post(new EventAddAlbum());
        popView_uploadImg.dismiss();
        getData(false);
        loadingPager.showPager(2);
    }

    /**
     * Leaves selection mode only after the server confirms; the reload then redraws the grid.
     */
    @Override
    public void net4deleteSuccess() {
        showToast("删除成功");
        EventBus.getDefault().post(new EventAddAlbum());
        getData(false);
        loadingPager.showPager(2);
        is_change = false;
        refreshView();
    }

    /**
     * Each success appends the URL and advances. Example: three files give "a", then "a,b", then
     * "a,b,c". upload_position then reaches 3, equal to the size, so the joined string goes to
     * uploadAlbumImg instead of another upload.
     */
    @Override
    public void net4UploadSuccess(String img) {
        if (upload_position == 0) {
            img_url = img;
        } else {
            img_url += "," + img;
        }
        upload_position++;
        if (upload_position >= img_path.size()) {
            albumModel.uploadAlbumImg(shop_album.shop_album_id, img_url, this);
        } else {
            uploadImgModel.uploadImg(2, img_path.get(upload_position), this);
            popView_uploadImg.setData(upload_position, img_path.size());
        }
    }


    /**
     * Shared by every request. Closes the progress dialog and the upload popup. When
     * checkFailLogin returns false, a failure in pager state 2 switches to state 3; any other
     * failure ends the grid refresh and shows the message.
     */
    @Override
    public void onMessageResponseFail(String method, String errorMessage, int errorCode) {
        dimessProgress();
        popView_uploadImg.dismiss();
        if (!checkFailLogin(errorCode)) {
            if (loadingPager.getState() == 2) {
                loadingPager.showPager(3);
            } else {
                grid_content.refreshComplete(albumModel.getPageSize());
                showToast(errorMessage);
            }
        }
    }
}
