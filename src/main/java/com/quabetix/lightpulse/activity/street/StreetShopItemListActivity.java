/*
 * Lists the in-store brands of one street shop through the ListActivity hooks. When the
 * "streetShop" extra carries an item list, that list is shown directly and pull refresh is turned
 * off. Otherwise the list is requested from StreetModel using the "streetShopId" extra.
 * getDataCount and createAdapter both read list, so list is assigned before each setAdapter call.
 * Tapping a row opens the shop page of that item's userId.
 */
package com.quabetix.lightpulse.activity.street;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.activity.ListActivity;
import com.quabetix.lightpulse.adapter.street.StreetShopItemListAdapter;
import com.quabetix.lightpulse.model.streetModel.IStreetShopItemModeDelegate;
import com.quabetix.lightpulse.model.streetModel.StreetModel;
import com.quabetix.lightpulse.protocol.StreetShop;
import com.quabetix.lightpulse.protocol.StreetShopItem;

import java.util.List;

public class StreetShopItemListActivity extends ListActivity implements IStreetShopItemModeDelegate {


    private int streetShopId;
    private StreetModel streetModel;
    private StreetShopItemListAdapter adapter;
    private List<StreetShopItem> list;

    @Override
    protected void initModel() {
        navigationBar.setNaviTitle("店内品牌");
        loadingPager.showPager(5);
        // Load-more is off in both cases, since the whole list comes from one request or from the
        // extra.
        lv_content.setPullLoadEnable(false);
        streetModel = new StreetModel();
        // Defaults to -1 when the extra is missing; it is used only when no item list came with
        // the intent.
        streetShopId = getIntent().getIntExtra("streetShopId", -1);
        StreetShop streetShop = (StreetShop) getIntent().getSerializableExtra("streetShop");
        if (streetShop != null) {
            this.list = streetShop.shopItemList;
        }
        if (list == null) {
            getData(false);
        } else {
            lv_content.setPullRefreshEnable(false);
            setAdapter(false);
        }
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        StreetShopItem item = (StreetShopItem) parent.getItemAtPosition(position);
        LinkUtils.toShopPage(this, item.userId, "RealStreet");
    }


    @Override
    protected void getData(boolean isLoadingMore) {
        streetModel.getStreetShopItemList(streetShopId, this);
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseAdapter createAdapter() {
        adapter = new StreetShopItemListAdapter(this, list);
        return adapter;
    }

    @Override
    public void net4GetStreetShopItemListSuccess(List<StreetShopItem> list) {
        this.list = list;
        setAdapter(false);
    }
}
