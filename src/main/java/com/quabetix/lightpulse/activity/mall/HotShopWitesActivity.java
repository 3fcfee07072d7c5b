/*
 * Shows a paged list of hot shops fetched through ShopModel, with this activity acting as the
 * model's delegate. onCreate builds the views and then requests the first page. Pull-to-refresh
 * and network retry request the first page again, while load-more requests the next one. Results
 * come back through net4ShopListSuccess or onMessageResponseFail, which stop the list indicators,
 * switch the LoadingPager and bind or refresh the adapter over shopModel.shop_list, the list
 * shared by model, adapter and click handler.
 */
package com.quabetix.lightpulse.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.adapter.HotShopAdapter;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.ShopModel.IShopDelegate;
import com.quabetix.lightpulse.model.ShopModel.ShopModel;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_PLACE;

import java.util.ArrayList;

public class HotShopWitesActivity extends BaseWitesActivity implements IShopDelegate {

    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private XListView lv_content;

    private ShopModel shopModel;
    private HotShopAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_hot_shop);

        initView();
        // initView must run first, because the callbacks of this first request use loadingPager
        // and lv_content.
        initModel();
    }

    private void initModel() {
        shopModel = new ShopModel();
        getData(false);
    }

    /**
     * more picks the load-more request; false restarts from the first page.
     */
    private void getData(boolean more) {
        if (more) {
            shopModel.getHotShopMoreList(this);
        } else {
            shopModel.getHotShopList(this);
        }
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // 2 = loading state
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                getData(false);
            }
        });

        lv_content = (XListView) findViewById(R.id.lv_content);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions are one ahead of shop_list, so the row at position 1 opens
                // shop_list.get(0). That shop's user_id is passed along with the "HotWeek" label.
                LinkUtils.toShopPage(HotShopWitesActivity.this, shopModel.shop_list.get(i - 1).user_id, "HotWeek");
            }
        });
        lv_content.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int currentPage) {
                getData(false);
            }

            @Override
            public void onLoadMore(int currentPage) {
                getData(true);
            }
        }, 0);
    }

    /**
     * The adapter is built once over shopModel.shop_list, and later results only call
     * notifyDataSetChanged. The rows shown therefore follow whatever that same list object holds.
     */
    private void setAdapter() {
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new HotShopAdapter(this, shopModel.shop_list);
            lv_content.setAdapter(adapter);
        }
    }

    @Override
    public void onMessageResponseFail(String remark, String msg, int code) {
        // Unless checkFailLogin(code) handles the failure, a pager still in its loading state
        // means the first load failed, so the whole page switches to state 3 with its retry path.
        // Otherwise the list stops both indicators and the message is toasted.
        dimessProgress();
        if (!checkFailLogin(code)) {
            if (loadingPager.getState() == 2) {
                loadingPager.showPager(3);
            } else {
                lv_content.stopRefresh();
                lv_content.stopLoadMore();
                showToast(msg);
            }
        }
    }

    @Override
    public void net4ShopListSuccess(ArrayList<SHOP> shop_list) {
        // The shop_list argument is not read; shopModel.hasNext decides whether load-more stays
        // enabled.
        lv_content.setPullLoadEnable(shopModel.hasNext);
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        loadingPager.showPager(5);
        setAdapter();
    }

    @Override
    public void net4ShopDetailSuccess(SHOP shop) {

    }

    @Override
    public void net4ShopPlaceListSuccess(ArrayList<SHOP_PLACE> shop_places) {

    }
}
