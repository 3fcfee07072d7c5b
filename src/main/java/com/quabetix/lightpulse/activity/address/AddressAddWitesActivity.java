/*
 * Form screen that creates a new shipping address or edits an existing one. onCreate builds the
 * views and then getIntentExtra chooses the mode: a "shipAddress" extra turns on edit mode and
 * prefills every field, while no extra starts from an empty SHIP_ADDRESS. The region is filled in
 * from ProvinceWitesActivity through onActivityResult, and the default flag is set by toggling a
 * row. The typed fields are copied into the shared shipAddress only once checkSave passes. Saving
 * calls either update or add on ShipAddressModel, and the success callback closes the screen with
 * RESULT_OK.
 */
package com.quabetix.lightpulse.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.RegularUtils;
import com.quabetix.lightpulse.activity.area.ProvinceWitesActivity;
import com.quabetix.lightpulse.component.Custom_ReleaseClickBtn;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.ShipAddressModel.IShipAddressModelDelegate;
import com.quabetix.lightpulse.model.ShipAddressModel.ShipAddressModel;
import com.quabetix.lightpulse.protocol.LOCATION;
import com.quabetix.lightpulse.protocol.SHIP_ADDRESS;

import java.util.ArrayList;

/**
 * 新增地址
 */
public class AddressAddWitesActivity extends BaseWitesActivity implements NavigationBar.NavigationBarListener, View.OnClickListener,
        IShipAddressModelDelegate {
    private NavigationBar navigationBar;
    private Custom_ReleaseClickBtn btn_name, btn_mobile, btn_location;
    private Custom_ReleaseClickBtn btn_logistics_name, btn_logistics_mobile;
    private EditText edit_address;
    private View rl_select_default;
    private SHIP_ADDRESS shipAddress;
    private Button btn_save_address;
    /**
     * Set only when an address arrives in the intent; it decides update versus add and whether an
     * existing default can be switched off.
     */
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_myaddress_add);
        initTop();
        initBody();
        // Must run after initTop and initBody, because it retitles the navigation bar and writes
        // into the views those methods look up.
        getIntentExtra();

        shipModel = new ShipAddressModel();

    }

    private void getIntentExtra() {
        // MyAddressWitesActivity.editAddress supplies this extra under the same "shipAddress" key.
        shipAddress = (SHIP_ADDRESS) getIntent().getSerializableExtra("shipAddress");
        if (shipAddress == null) {
            shipAddress = new SHIP_ADDRESS();
        } else {
            navigationBar.setNaviTitle("编辑地址");
            isEdit = true;
        }
        initData();
    }

    private void initData() {
        btn_name.setEditText(shipAddress.address_user_name);
        btn_mobile.setEditText(shipAddress.address_user_mobile);
        // A new address has no province, so the region text stays blank; otherwise the three names
        // are joined with single spaces, e.g. "P C A".
        if (shipAddress.province_name != null) {
            btn_location.setTxtText(shipAddress.province_name + " " + shipAddress.city_name + " " + shipAddress.area_name);
        } else {
            btn_location.setTxtText("");
        }
        edit_address.setText(shipAddress.address_content);
        btn_logistics_name.setEditText(shipAddress.logistics);
        btn_logistics_mobile.setEditText(shipAddress.logistics_mobile);
        if (shipAddress.is_default == 1) {
            rl_select_default.setSelected(true);
        } else {
            rl_select_default.setSelected(false);
        }
        // An address that is already the default gets its row disabled, so onClick never fires for
        // it and is_default stays 1.
        if (isEdit) {//编辑
            if (shipAddress.is_default == 1) {
                rl_select_default.setEnabled(false);
            }
        }

    }

    private void initBody() {
        btn_name = (Custom_ReleaseClickBtn) findViewById(R.id.btn_name);
        btn_mobile = (Custom_ReleaseClickBtn) findViewById(R.id.btn_mobile);
        btn_location = (Custom_ReleaseClickBtn) findViewById(R.id.btn_location);
        btn_logistics_name = (Custom_ReleaseClickBtn) findViewById(R.id.btn_logistics_name);
        btn_logistics_mobile = (Custom_ReleaseClickBtn) findViewById(R.id.btn_logistics_mobile);
        edit_address = (EditText) findViewById(R.id.edit_address);
        rl_select_default = findViewById(R.id.rl_select_default);
        btn_location = (Custom_ReleaseClickBtn) findViewById(R.id.btn_location);
        btn_save_address = (Button) findViewById(R.id.btn_save_address);
        btn_save_address.setOnClickListener(this);
        btn_location.setOnClickListener(this);
        rl_select_default.setOnClickListener(this);
        btn_mobile.setEditType(InputType.TYPE_CLASS_NUMBER);
    }


    private void initTop() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

    }

    @Override
    public void navigationLeft() {
        goBackResult();
    }

    @Override
    public void navigationRight() {

    }

    @Override
    public void onBackPressed() {
        goBackResult();
    }

    /**
     * RESULT_OK is returned both after a save and on back or left navigation, so
     * MyAddressWitesActivity reloads its list either way.
     */
    private void goBackResult() {
        closeKeyBoard();
        setResult(RESULT_OK);
        finish();
    }

    private ShipAddressModel shipModel;

    /**
     * Checks run in a fixed order; only the first failure is toasted and false returned. A name
     * with any digit is rejected, e.g. "Li3". Region and default flag are not copied here because
     * onActivityResult and onClick already wrote them into shipAddress.
     */
    private boolean checkSave() {
        String name = btn_name.getEditValue();
        String mobile = btn_mobile.getEditValue();
        // Reads the displayed region text, so this check passes once the region was either
        // prefilled or picked.
        String area = btn_location.getTxtValue();
        String address = edit_address.getText().toString().trim();
        String logistics = btn_logistics_name.getEditValue();
        String logistics_mobile = btn_logistics_mobile.getEditValue();
        if (TextUtils.isEmpty(name) || RegularUtils.hasDigit(name)) {
            showToast("请正确输入收件人姓名");
        } else if (TextUtils.isEmpty(mobile) || !RegularUtils.isMobileNum(mobile)) {
            showToast("请正确输入手机号码");
        } else if (TextUtils.isEmpty(area)) {
            showToast("请选择区域");
        } else if (TextUtils.isEmpty(address)) {
            showToast("请输入详细地址");
        } else if (TextUtils.isEmpty(logistics)) {
            showToast("请输入物流公司名");
        } else if (TextUtils.isEmpty(logistics_mobile)) {
            showToast("请输入物流公司电话");
        } else {
            shipAddress.address_user_name = name;
            shipAddress.address_user_mobile = mobile;
            shipAddress.logistics = logistics;
            shipAddress.logistics_mobile = logistics_mobile;
            shipAddress.address_content = address;
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_address:
                if (checkSave()) {
                    // The progress indicator stays up until a model callback; on success
                    // net4add/updateAddressSuccess closes the screen.
                    showProgress(null);
                    if (isEdit) {//编辑
                        // The params are built from shipAddress, which checkSave has just filled.
                        shipModel.updateAddress(shipAddress.getEditParams(), this);
                    } else {
                        shipModel.addAddress(shipAddress.getAddParams(), this);
                    }
                }
                break;
            case R.id.btn_location:
                Intent intent = new Intent(this, ProvinceWitesActivity.class);
                startActivityForResult(intent, 1002);
                break;
            case R.id.rl_select_default:
                // Flips the row's selected state, then mirrors it into is_default as 1 or 0; the
                // value is sent with the next save.
                rl_select_default.setSelected(!rl_select_default.isSelected());
                if (rl_select_default.isSelected()) {
                    shipAddress.is_default = 1;
                } else {
                    shipAddress.is_default = 0;
                }
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying data with RESULT_OK is used; 1002 is the request code sent to the
        // region picker.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    LOCATION location = (LOCATION) data.getSerializableExtra("location");
                    if (location != null) {
                        // The display string and the three stored name fields are set together, so
                        // the region shown matches the region saved.
                        btn_location.setTxtText(location.province + "  " + location.city + " " + location.district);
                        shipAddress.province_name = location.province;
                        shipAddress.city_name = location.city;
                        shipAddress.area_name = location.district;
                    }
                    break;
            }
        }
    }

    @Override
    public void net4getAddressSuccess(ArrayList<SHIP_ADDRESS> shipList) {

    }

    @Override
    public void net4getOneAddressSuccess(SHIP_ADDRESS ShipAddress) {

    }

    @Override
    public void net4addAddressSuccess() {
        goBackResult();
    }

    @Override
    public void net4updateAddressSuccess() {
        goBackResult();
    }

    @Override
    public void net4setDefaultAddressSuccess() {

    }

    @Override
    public void net4deleteAddressSuccess() {

    }
}
