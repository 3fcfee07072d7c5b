/*
 * Shows a list of shop places for one type and send type, loaded page by page from ShopModel, and
 * opens a place screen when a row is tapped. initModel creates the model and the list, then asks
 * for page 1. The model reports back through net4ShopPlaceListSuccess, which fills the list and
 * tells the base class whether more pages remain. NameAdapter gets this same list instance, so
 * clearing or adding rows changes what the adapter shows.
 */
package com.quabetix.lightpulse.fragment.fitting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.quabetix.lightpulse.activity.fitting.FittingShopPlaceActivity;
import com.quabetix.lightpulse.adapter.recyclerView.ClassifyGridAdapter;
import com.quabetix.lightpulse.adapter.recyclerView.IName;
import com.quabetix.lightpulse.adapter.recyclerView.NameAdapter;
import com.quabetix.lightpulse.fragment.RecyclerListFragment;
import com.quabetix.lightpulse.model.ShopModel.IShopDelegates;
import com.quabetix.lightpulse.model.ShopModel.ShopModel;
import com.quabetix.lightpulse.protocol.SHOP_PLACE;

import java.util.ArrayList;
import java.util.List;

public class ShopCategoryFragment extends RecyclerListFragment implements IShopDelegates, ClassifyGridAdapter.ItemClickCallBack {
    private List<IName> list;
    private ShopModel shopModel;
    private NameAdapter adapter;
    private int type;
    private int sendType = 1;
    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rowColum = 1;
        // Up to 100 rows per request; getData passes this value to the model.
        pageSize = 100;
    }

    @Override
    protected void initModel() {
        shopModel = new ShopModel();
        list = new ArrayList<>();
        getData(false);
    }

    @Override
    protected void getData(boolean loadMore) {
        int page;
        if (loadMore) {
            // Asks for the next page without changing this.page; the success callback records the
            // page only once it has loaded.
            page = this.page + 1;
        } else {
            page = 1;
            this.page = 1;
        }
        shopModel.getShopPlaceList(getType(), getSendType(), page, page, pageSize, this);
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new NameAdapter(list);
        adapter.setClickCallBack(this);
        return adapter;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    @Override
    public void net4ShopPlaceListSuccess(List<SHOP_PLACE> list, int allPage, int currentPage) {
        // Page 1 means a fresh load, so old rows are dropped instead of being added to.
        if (currentPage == 1) {
            this.list.clear();
        }
        this.list.addAll(list);
        page = currentPage;
        // For example, allPage 3 and currentPage 2 gives true, so more pages can load.
        setAdapter(allPage > page);
    }

    @Override
    public void onItemClick(int position) {
        IName name = list.get(position);
        // This cast works because the list is only filled with SHOP_PLACE items in the callback.
        SHOP_PLACE place = (SHOP_PLACE) name;
        Intent intent = new Intent(getActivity(), FittingShopPlaceActivity.class);
        intent.putExtra("placeId", name.getKeyId());
        intent.putExtra("name", name.getName());
        intent.putExtra("type", type);
        intent.putExtra("floorList", place.floor_list);
        startActivity(intent);
    }
}
