/*
 * Shop list for one category, built on RecyclerActivity. This class supplies the model, the data
 * count and the adapter, and hands each load's result back through the base class's setAdapter.
 * The filters are read from the starting intent in initModel, and floorId stays at -1.
 */
package com.quabetix.lightpulse.activity.fitting;

import android.support.v7.widget.RecyclerView;

import com.quabetix.lightpulse.activity.RecyclerActivity;
import com.quabetix.lightpulse.adapter.recyclerView.shop.ShopAdapter;
import com.quabetix.lightpulse.model.ShopModel.IShopDelegate2;
import com.quabetix.lightpulse.model.ShopModel.ShopModelJava;
import com.quabetix.lightpulse.protocol.ShopItem;

import java.util.ArrayList;

public class FittingCategoryShopListActivity extends RecyclerActivity implements IShopDelegate2{

    private ShopModelJava shopModelJava;
    private ShopAdapter shopAdapter;

    private int categoryId;
    private int type;
    private int placeId;
    private int floorId = -1;

    @Override
    protected void initModel() {
        // Missing extras default to -1 for the category and the place, and to 0 for type.
        categoryId = getIntent().getIntExtra("categoryId",-1);
        type = getIntent().getIntExtra("type",0);
        placeId = getIntent().getIntExtra("placeId",-1);
        String name = getIntent().getStringExtra("name");
        navigationBar.setNaviTitle(name);
        shopModelJava = new ShopModelJava();
        getData(false);
    }

    @Override
    protected void getData(boolean isLoadMore) {
        // Each request passes the same type, place, floor and category filters, so loading more
        // pages stays within that selection.
        shopModelJava.getShopList(isLoadMore,type,placeId,floorId,categoryId,this);
    }

    @Override
    protected int getDataCount() {
        return shopModelJava.list.size();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is built over shopModelJava.list, the same list getDataCount measures, and
        // gets the marker FindPart.
        adapter = new ShopAdapter(shopModelJava.list);
        ((ShopAdapter)adapter).setMarker("FindPart");
        return adapter;
    }

    //模型回调
    @Override
    public void net4ShopListSuccess(ArrayList<ShopItem> list) {
        // Only the model's next-page flag is passed on; the list shown is shopModelJava.list, not
        // the list argument.
        setAdapter(shopModelJava.isHasNext());
    }
}
