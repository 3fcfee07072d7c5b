/*
 * Lists the shop's albums and routes to each album's image screen or to the add-album screen.
 * onCreate reads a type from the Intent, builds the list and asks AlbumModel for albums.
 * net4albumListSuccess copies the result into shop_album_list and binds ShopImgManageAdapter to
 * it. An EventAddAlbum posted by the album screens reloads the list while this activity is
 * registered.
 */
package com.quabetix.lightpulse.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.ShopImgManageAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventAddAlbum;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.AlbumModel.AlbumModel;
import com.quabetix.lightpulse.model.AlbumModel.IAlbumModelDelegate;
import com.quabetix.lightpulse.protocol.SHOP_ALBUM;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopAlbumManageWitesActivity extends BaseWitesActivity implements IAlbumModelDelegate {
    private NavigationBar navigationBar;
    private LoadingPager loadingPager;

    private ListView lv_content;
    private ShopImgManageAdapter adapter;

    private ArrayList<SHOP_ALBUM> shop_album_list = new ArrayList<>();
    /**
     * Type from the Intent. 2 turns off the adapter's add entry, and the value is passed on to the
     * album image screen.
     */
    private int phtotType;
    private AlbumModel albumModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_shop_album_manage);
        EventBus.getDefault().register(this);
        phtotType = getIntent().getIntExtra("type", 0);
        initView();
        initModel();
    }

    private void initModel() {
        albumModel = new AlbumModel();
        // The first load and the retry pass 0, while the EventAddAlbum reload passes the current
        // user id.
        albumModel.getAlbumList(0, this);
    }

    private void initView() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                albumModel.getAlbumList(0, ShopAlbumManageWitesActivity.this);
            }
        });
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        lv_content = (ListView) findViewById(R.id.lv_content);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // A position equal to the list size, one past the last album, opens the add-album
                // screen. Any other position opens that album's images with the type.
                if (position == shop_album_list.size()) {
                    intent = new Intent(ShopAlbumManageWitesActivity.this, ShopAddAlbumWitesActivity.class);
                } else {
                    intent = new Intent(ShopAlbumManageWitesActivity.this, ShopAlbumImgWitesActivity.class);
                    intent.putExtra("shop_album", shop_album_list.get(position));
                    intent.putExtra("type", phtotType);
                }
                startActivity(intent);
            }
        });
    }

    private void setAdapter() {
        // Created once over shop_album_list, so later loads only need notifyDataSetChanged. Type 2
        // disables the add entry before the adapter is attached.
        if (adapter == null || lv_content.getAdapter() == null) {
            adapter = new ShopImgManageAdapter(this, shop_album_list);
            if(phtotType==2){
                adapter.setHasAdd(false);
            }
            lv_content.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(EventAddAlbum event){
        albumModel.getAlbumList(getCurrentUser().getUser_id(), this);
        loadingPager.showPager(2);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void net4addAlbumSuccess(SHOP_ALBUM shop_album) {

    }

    @Override
    public void net4albumListSuccess(ArrayList<SHOP_ALBUM> shop_album_list) {
        // The field is never reassigned, so clearing and refilling it keeps the same list object
        // that was handed to the adapter.
        this.shop_album_list.clear();
        this.shop_album_list.addAll(shop_album_list);
        loadingPager.showPager(5);
        setAdapter();
    }

    @Override
    public void net4otherAlbumSuccess() {

    }

    @Override
    public void net4meAlbumSuccess(SHOP_ALBUM shop_album) {

    }

    @Override
    public void net4changeImgSuccess() {

    }

    @Override
    public void net4uploadImgSuccess() {

    }

    @Override
    public void net4deleteSuccess() {

    }

    @Override
    public void net4deleteAlbumSuccess() {

    }

    /**
     * A failure in pager state 2 switches to state 3, whose retry reloads with 0. Other failures
     * show the message, unless checkFailLogin handles the code.
     */
    @Override
    public void onMessageResponseFail(String method, String errorMessage, int errorCode) {
        dimessProgress();
        if (!checkFailLogin(errorCode)) {
            if(loadingPager.getState()==2){
                loadingPager.showPager(3);
            }else{
                showToast(errorMessage);
            }
        }
    }
}
