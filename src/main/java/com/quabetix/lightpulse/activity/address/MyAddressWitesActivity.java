/*
 * Screen that lists the user's shipping addresses and lets them add, edit, delete or choose a
 * default. onCreate reads an address_id extra, builds the views and starts a fetch through
 * ShipAddressModel. Results come back through the IShipAddressModelDelegate callbacks, which
 * switch LoadingPager states and refresh the adapter. shipModel.shipList is read by the row-click
 * and default callbacks. selectID holds the tapped row, and shipAddress holds the address waiting
 * for delete confirmation. After AddressAddWitesActivity returns RESULT_OK the list is reloaded
 * and an EventNotifyOrder is posted.
 */
package com.quabetix.lightpulse.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_chooseCancelOrSure;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.ShipAddress_Adapter;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyOrder;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.ShipAddressModel.IShipAddressModelDelegate;
import com.quabetix.lightpulse.model.ShipAddressModel.ShipAddressModel;
import com.quabetix.lightpulse.protocol.SHIP_ADDRESS;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的地址
 */
public class MyAddressWitesActivity extends BaseWitesActivity implements NavigationBar.NavigationBarListener, View.OnClickListener,
        IShipAddressModelDelegate, PopView_chooseCancelOrSure.OnPop_CancelOrSureLister, ShipAddress_Adapter.IselectAddressListener {
    private NavigationBar navigationBar;
    private View rela_none_address;
    private Button btn_addAddress;
    private ListView list_address;
    private ShipAddressModel shipModel;
    private ShipAddress_Adapter address_adapter;
    private LoadingPager loadingPager;
    private PopView_chooseCancelOrSure popDelete;
    private SHIP_ADDRESS shipAddress;
    /**
     * Starts as the intent extra, defaulting to 0, and is overwritten with the tapped row's id.
     */
    private int address_id;
    /**
     * Stays -1 until a row is tapped; net4setDefaultAddressSuccess uses it as an index into
     * shipList.
     */
    private int selectID = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_myaddress);
        address_id = getIntent().getIntExtra("address_id", 0);
        initBody();
        initModel();

    }

    private void initModel() {
        shipModel = new ShipAddressModel();
        // Runs after initBody, because the response callbacks use loadingPager and list_address.
        shipModel.getShipAddress(this);
        popDelete = new PopView_chooseCancelOrSure(this);
        popDelete.setTitle("确认删除该地址吗？");
        popDelete.setOnPop_CancelOrSureLister(this);

    }


    private void initBody() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // State 2 is the one onMessageResponseFail checks: a failure while in it switches to page
        // 3 rather than showing a toast.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                shipModel.getShipAddress(MyAddressWitesActivity.this);
            }
        });
        rela_none_address = (View) findViewById(R.id.rela_none_address);
        list_address = (ListView) findViewById(R.id.list_address);
        btn_addAddress = (Button) findViewById(R.id.btn_addAddress);
        btn_addAddress.setOnClickListener(this);
        list_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectID = position;
                address_id = shipModel.shipList.get(position).address_id;
                // Tapping the row that is already the default sends no request.
                if (1 == shipModel.shipList.get(position).is_default) {
                    return;
                }
                showProgress("加载中...");
                shipModel.setDefaultAddress(address_id, MyAddressWitesActivity.this);


            }
        });
    }

    public void setAdapter(ArrayList<SHIP_ADDRESS> shipList) {
        // On later loads the adapter created on the first load is reused and only told to redraw;
        // the shipList argument is passed to a new adapter only the first time.
        if (address_adapter != null && list_address.getAdapter() != null) {
            address_adapter.notifyDataSetChanged();
        } else {
            address_adapter = new ShipAddress_Adapter(this, shipList);
            address_adapter.setIselectAddressListener(this);
            list_address.setAdapter(address_adapter);
        }
        address_adapter.setDelete_dismiss(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addAddress:
                Intent intent = new Intent(this, AddressAddWitesActivity.class);
                startActivityForResult(intent, 1012);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from either child request reloads the list the same way, and
        // EventNotifyOrder goes out on the default EventBus for other subscribers.
        if (resultCode == RESULT_OK) {
            EventBus.getDefault().post(new EventNotifyOrder());
            showProgress("加载中...");
            switch (requestCode) {
                case 1012:
                    shipModel.getShipAddress(this);
                    break;
                case 1013:
                    shipModel.getShipAddress(this);
                    break;
            }
        }
    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }

    @Override
    public void net4getAddressSuccess(ArrayList<SHIP_ADDRESS> shipList) {
        setAdapter(shipList);
        // Page 5 is shown once data arrives; an empty list also reveals the no-address view.
        loadingPager.showPager(5);
        if (shipList.size() > 0) {
            rela_none_address.setVisibility(View.GONE);
        } else {
            rela_none_address.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void net4getOneAddressSuccess(SHIP_ADDRESS ShipAddress) {

    }

    @Override
    public void net4addAddressSuccess() {

    }

    @Override
    public void net4updateAddressSuccess() {

    }

    @Override
    public void net4setDefaultAddressSuccess() {
        // Clears every flag locally and then marks the tapped row, so no reload is needed: if row
        // 0 was the default and row 2 is tapped, only row 2 ends with 1.
        for (int i = 0; i < shipModel.shipList.size(); i++) {
            shipModel.shipList.get(i).is_default = 0;
        }
        shipModel.shipList.get(selectID).is_default = 1;
        address_adapter.notifyDataSetChanged();
    }

    @Override
    public void net4deleteAddressSuccess() {
        // After a delete the whole list is fetched again instead of removing the row locally.
        showProgress(null);
        shipModel.getShipAddress(this);
    }

    @Override
    public void deleteAddress(SHIP_ADDRESS ShipAddress) {
        popDelete.showPopView();
        // Held until the user confirms in the popup, where choose4Sure deletes by its address_id.
        shipAddress = ShipAddress;

    }

    @Override
    public void editAddress(SHIP_ADDRESS ShipAddress) {
        Intent intent = new Intent(this, AddressAddWitesActivity.class);
        intent.putExtra("shipAddress", ShipAddress);
        startActivityForResult(intent, 1013);
    }


    @Override
    public void dismiss() {

    }

    @Override
    public void choose4Sure(String msg) {
        showProgress(null);
        shipModel.deleteAddress(shipAddress.address_id, this);
    }


    @Override
    public void onMessageResponseFail(String url, String errorMsg, int idFlag) {
        // The progress indicator is dismissed first; if checkFailLogin returns true, nothing else
        // is shown. During the first load the page 3 view is shown, whose retry listener calls
        // getShipAddress again; after that, failures only show a toast.
        dimessProgress();
        if (checkFailLogin(idFlag)) {
            return;
        }
        if (loadingPager.getState() == 2) {
            loadingPager.showPager(3);
        } else {
            showToast(errorMsg);
        }
    }


}
