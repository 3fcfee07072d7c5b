/*
 * Shows a shop's product photos in a three-column paged grid and lets the user pick several of
 * them and send their ids to AlbumModel.addOrDeleteCommend with flag 1. AlbumModel loads pages and
 * answers through getProductPhotoSuccess or onMessageResponseFail. The grid's refresh and
 * load-more hooks, the pager's retry hook and any EventPhoto post all re-enter through getData.
 * The is_change flag switches between browse mode and selection mode, and the adapter, ll_change,
 * the submit button and the right navigation button are toggled together whenever it changes.
 * Selection state lives on the SHOP_IMG items in albumModel.shop_img_list, which getSelectImg and
 * refreshView read.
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

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.recyclerView.ShopPhotoAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventPhoto;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.AlbumModel.AlbumModel;
import com.quabetix.lightpulse.model.AlbumModel.IProductDelegate;
import com.quabetix.lightpulse.protocol.SHOP_IMG;
import com.quabetix.lightpulse.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductPhotoActivity extends BaseWitesActivity implements View.OnClickListener, IProductDelegate {

    private View ll_change;
    private NavigationBar navigationBar;
    private TextView txt_add, txt_delete;
    private Button btn_submit;

    private LRecyclerView grid_content;
    private AlbumModel albumModel;
    private ShopPhotoAdapter adapter;

    /**
     * True while in selection mode; navigationLeft reads it to decide whether back leaves
     * selection mode or closes the activity.
     */
    private boolean is_change;
    private LoadingPager loadingPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_product_img);
        // Registered here and unregistered in onDestroy, so EventPhoto posts reach
        // onEventMainThread only while the activity exists.
        EventBus.getDefault().register(this);
        initView();
        // initView must run first because initModel starts the first load, and its callbacks use
        // the adapter, grid and loadingPager that initView creates.
        initModel();
    }

    private void initModel() {
        albumModel = new AlbumModel();
        getData(false);
    }

    /**
     * false restarts from the first page and true asks AlbumModel for the next one; results come
     * back through the IProductDelegate callbacks on this activity.
     */
    private void getData(boolean loadingMore) {
        albumModel.getProductPhotoList(loadingMore,this);
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.setRightGone();

        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // The pager starts in state 2, and onMessageResponseFail checks for this same value to
        // tell a failed first load from a failed refresh or later page.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });

        btn_submit = (Button) findViewById(R.id.btn_submit);
        ll_change = findViewById(R.id.ll_change);
        txt_add = (TextView) findViewById(R.id.txt_add);
        txt_delete = (TextView) findViewById(R.id.txt_delete);

        txt_add.setOnClickListener(this);
        txt_delete.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        grid_content = (LRecyclerView)findViewById(R.id.grid_content);

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        grid_content.setLayoutManager(manager);

        // The spacing decoration takes the same column count as the layout manager, so both values
        // of 3 must change together.
        grid_content.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.grid_spaces), true, true, true));

        // Starts empty and is filled by addDatas in getProductPhotoSuccess; the grid is given the
        // LRecyclerViewAdapter wrapper rather than ShopPhotoAdapter itself.
        adapter = new ShopPhotoAdapter(new ArrayList<SHOP_IMG>());
        adapter.setImgType(1);
        LRecyclerViewAdapter adapter1 = new LRecyclerViewAdapter(adapter);
        grid_content.setAdapter(adapter1);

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
    }

    /**
     * Any EventPhoto post reloads the list from the first page.
     */
    @Subscribe
    public void onEventMainThread(EventPhoto event){
        getData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_add:{
                Intent intent =new Intent(this, ShopAlbumManageWitesActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            }
            case R.id.txt_delete:{
                // Enters selection mode: the adapter gets the flag and redraws, ll_change is
                // hidden, and the submit and right navigation buttons appear. navigationRight,
                // navigationLeft and addOrDeleteProductPhototSuccess undo these same steps.
                is_change =true;
                adapter.setIs_change(true);
                adapter.notifyDataSetChanged();
                ll_change.setVisibility(View.GONE);
                btn_submit.setVisibility(View.VISIBLE);
                navigationBar.setRightVisible();
                break;
            }
            case R.id.btn_submit:{
                //批量取消照片的推荐
                albumModel.addOrDeleteCommend(getSelectImg(),1,this);
                break;
            }
        }
    }

    /**
     * Clears every item's select flag, so leaving selection mode drops all picks, then redraws
     * with the current is_change. Callers set is_change before calling.
     */
    private void refreshView(){
        for(int i=0;i<albumModel.shop_img_list.size();i++){
            albumModel.shop_img_list.get(i).select=false;
        }
        adapter.setIs_change(is_change);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void navigationRight() {
        is_change =false;
        refreshView();
        ll_change.setVisibility(View.VISIBLE);
        btn_submit.setVisibility(View.GONE);
        navigationBar.setRightGone();
    }

    /**
     * In selection mode, back only leaves selection mode; in browse mode it closes the activity.
     */
    @Override
    public void navigationLeft() {
        if(is_change){
            is_change =false;
            refreshView();
            ll_change.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.GONE);
            navigationBar.setRightGone();
        }else {
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first key-down, so holding back does not call
        // navigationLeft again and again; returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            navigationLeft();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Joins the ids of selected photos in list order, e.g. selected ids 4 and 9 give "4,9"; the
     * isEmpty check keeps a comma off the front.
     */
    private String getSelectImg(){
        String img="";
        for(int i=0;i<albumModel.shop_img_list.size();i++){
            SHOP_IMG shop_img= albumModel.shop_img_list.get(i);
            if(shop_img.select){
                if(TextUtils.isEmpty(img)){
                    img+=shop_img.shop_album_pic_id;
                }else {
                    img+=(","+shop_img.shop_album_pic_id);
                }
            }
        }
        return img;
    }

    @Override
    public void getProductPhotoSuccess(List<SHOP_IMG> shop_imgs) {
        loadingPager.showPager(5);
        adapter.addDatas(shop_imgs,true);
        // Ends the refresh or load-more indicator; setNoMore then follows albumModel.hasNext.
        grid_content.refreshComplete(albumModel.getPageSize());
        grid_content.setNoMore(!albumModel.hasNext);
        // Load-more is switched on or off by hasNext only when albumModel reports page index 0, so
        // a later refresh can turn paging back on after the end was reached.
        if (albumModel.getPageIndex() == 0) {
            if(albumModel.hasNext){
                grid_content.setLoadMoreEnabled(true);
            }else{
                grid_content.setLoadMoreEnabled(false);//重置没有更多数据
            }
        }
        // Only the size of this batch decides, so an empty later page also hides the delete entry.
        if(shop_imgs.size()>0){
            txt_delete.setVisibility(View.VISIBLE);
        }else{
            txt_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void addOrDeleteProductPhototSuccess(boolean isDelete) {
        // After the selected photos are un-recommended, selection mode is left the same way as in
        // navigationRight and the list reloads from the first page.
        showToast("取消推荐成功");
        is_change =false;
        refreshView();
        ll_change.setVisibility(View.VISIBLE);
        btn_submit.setVisibility(View.GONE);
        navigationBar.setRightGone();
        getData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMessageResponseFail(String method, String message, int failType) {
        dimessProgress();
        // checkFailLogin handles login failures itself. For other failures, state 2 means no load
        // has succeeded yet, so the full-page state 3 with retry is shown; otherwise only the grid
        // indicator ends and the message is toasted.
        if(!checkFailLogin(failType)){
            if(loadingPager.getState()==2){
                loadingPager.showPager(3);
            }else {
                grid_content.refreshComplete(albumModel.getPageSize());
                showToast(message);
            }
        }
    }
}
