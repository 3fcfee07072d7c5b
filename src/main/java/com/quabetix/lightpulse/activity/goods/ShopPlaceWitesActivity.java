/*
 * Paged one-column list of shop places of the type given by the SHOP_PLACE.TYPE extra. initModel
 * sets the title and loads page 1. Each success callback either replaces or extends the list and
 * tells RecyclerActivity whether more pages remain. A tap opens the street detail screen for
 * street places and the floor-by-floor shop list for the other types.
 */
package com.quabetix.lightpulse.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.quabetix.lightpulse.activity.RecyclerActivity;
import com.quabetix.lightpulse.activity.fitting.FittingShopPlaceActivity;
import com.quabetix.lightpulse.activity.street.StreetShopDetailWitesActivity;
import com.quabetix.lightpulse.adapter.recyclerView.ClassifyGridAdapter;
import com.quabetix.lightpulse.adapter.recyclerView.IName;
import com.quabetix.lightpulse.adapter.recyclerView.NameAdapter;
import com.quabetix.lightpulse.model.ShopModel.IShopDelegates;
import com.quabetix.lightpulse.model.ShopModel.ShopModel;
import com.quabetix.lightpulse.protocol.SHOP_PLACE;

import java.util.ArrayList;
import java.util.List;

/**
 * 灯都卖场(1) / 实景街铺(2) / 无铺企业(3) 列表，点击街铺进入街区详情，卖场与企业进入其楼层商家列表
 */
public class ShopPlaceWitesActivity extends RecyclerActivity implements IShopDelegates, ClassifyGridAdapter.ItemClickCallBack {

    /**
     * Indexed by type minus 1, so type 1 maps to index 0.
     */
    private static final String[] TITLES = {"灯都卖场", "实景街铺", "无铺企业"};
    /** 灯具（配件为 1） */
    private static final int SHOP_TYPE = 0;

    private ShopModel shopModel;
    private List<IName> list = new ArrayList<IName>();
    private int type;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place during the base class's
        // setup.
        rowColum = 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initModel() {
        type = getIntent().getIntExtra(SHOP_PLACE.TYPE, SHOP_PLACE.TYPE_STORE);
        // Types outside 1 to 3 get an empty title instead of an out-of-range index; type 2 gives
        // the second title.
        navigationBar.setNaviTitle(type >= 1 && type <= 3 ? TITLES[type - 1] : "");
        shopModel = new ShopModel();
        getData(false);
    }

    @Override
    protected void getData(boolean isMore) {
        // page changes only on success, so a failed load-more retries the same next page; with
        // page 3 a load-more asks for 4.
        int p = isMore ? page + 1 : 1;
        shopModel.getShopPlaceList(type, SHOP_TYPE, p, p, pageSize, this);
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        NameAdapter nameAdapter = new NameAdapter(list);
        nameAdapter.setClickCallBack(this);
        return nameAdapter;
    }

    @Override
    public void net4ShopPlaceListSuccess(List<SHOP_PLACE> places, int allPage, int currentPage) {
        // Page 1 means a fresh load, so old rows are dropped before adding.
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(places);
        page = currentPage;
        // Example: allPage 5 and currentPage 5 pass false, so no load-more is offered.
        setAdapter(allPage > page);
    }

    @Override
    public void onItemClick(int position) {
        // The cast holds because only SHOP_PLACE items are ever added to list.
        SHOP_PLACE place = (SHOP_PLACE) list.get(position);
        Intent intent;
        if (type == SHOP_PLACE.TYPE_STREET) {
            intent = new Intent(this, StreetShopDetailWitesActivity.class);
            intent.putExtra("data", place);
        } else {
            intent = new Intent(this, FittingShopPlaceActivity.class);
            intent.putExtra("placeId", place.getKeyId());
            intent.putExtra("name", place.getName());
            intent.putExtra("type", type);
            intent.putExtra("floorList", place.floor_list);
        }
        startActivity(intent);
    }
}
