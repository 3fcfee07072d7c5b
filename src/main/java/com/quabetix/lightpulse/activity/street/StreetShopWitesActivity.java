/*
 * Shows the shops of one street item in a StreetShopView2. If the "streetItem" extra carries a
 * shop list, that list is shown at once and the item's name becomes the title. Otherwise the list
 * is fetched by the "streetItemId" extra behind a progress indicator, and the result goes to the
 * same view. initView must run before initModel, because initModel may call setData on the view
 * right away.
 */
package com.quabetix.lightpulse.activity.street;

import android.os.Bundle;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.streetModel.IStreetShopModeDelegate;
import com.quabetix.lightpulse.model.streetModel.StreetModel;
import com.quabetix.lightpulse.protocol.StreetItem;
import com.quabetix.lightpulse.protocol.StreetShop;
import com.quabetix.lightpulse.widget.street.StreetShopView2;

import java.util.List;

public class StreetShopWitesActivity extends BaseWitesActivity implements IStreetShopModeDelegate {

    private int streetItemId;
    private NavigationBar navigationBar;
    private StreetShopView2 ssv_list;
    private StreetItem streetItem;
    private List<StreetShop> list;
    private StreetModel streetModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_street_shop2);
        // Defaults to 1 when the extra is missing; it is used only when the intent brings no shop
        // list.
        streetItemId = getIntent().getIntExtra("streetItemId", 1);
        streetItem = (StreetItem) getIntent().getSerializableExtra("streetItem");
        if (streetItem != null) {
            list = streetItem.shopList;
        }
        initView();
        initModel();
    }

    private void initModel() {
        streetModel = new StreetModel();
        if (list == null) {
            getData();
        } else {
            ssv_list.setData(list);
        }
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        ssv_list = (StreetShopView2) findViewById(R.id.ssv_list);
        if (streetItem != null) {
            navigationBar.setNaviTitle(streetItem.name);
        }
    }

    private void getData() {
        showProgress("请稍候");
        streetModel.getStreetShopList(streetItemId, this);
    }

    /**
     * The fetched list goes straight to the view and is not stored in the list field.
     */
    @Override
    public void net4GetStreetShopListSuccess(List<StreetShop> list) {
        ssv_list.setData(list);
    }

}
