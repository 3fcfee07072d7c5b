/*
 * Robolectric screen tests for the shipping-address list and the add/edit form, run against the
 * test server's store through ScreenCase helpers. Each test logs in, drives views directly, and
 * checks both the screens and the stored rows. Activities started for a result are opened by hand
 * from the recorded intent, and their results are handed back with returnTo. The last test feeds a
 * fake GPS fix and checks the BD-09 coordinates that LocationUtil stores.
 */
package com.quabetix.lightpulse.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.Utils.location.LocationUtil;
import com.quabetix.lightpulse.activity.area.CityWitesActivity;
import com.quabetix.lightpulse.activity.area.ProvinceWitesActivity;
import com.quabetix.lightpulse.component.Custom_ReleaseClickBtn;
import com.quabetix.lightpulse.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** My shipping addresses (default, delete) and adding/editing one with the province/city picker. */
public class AddressTest extends ScreenCase {

    /**
     * Waits for the given text because the rows load from the server after the screen opens.
     */
    private MyAddressWitesActivity addresses(String shows) throws Exception {
        MyAddressWitesActivity a = open(MyAddressWitesActivity.class);
        waitFor(() -> rows(list(a)).contains(shows));
        return a;
    }

    private static ListView list(MyAddressWitesActivity a) {
        return (ListView) a.findViewById(R.id.list_address);
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter rather than reading an on-screen child, so it
        // reflects the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static void fill(Activity form, int field, String value) {
        ((Custom_ReleaseClickBtn) form.findViewById(field)).setEditText(value);
    }

    /** Picks a row of a list, as a tap does. */
    private static void pick(ListView list, int position) {
        // Passes the position as the item id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Hands the result the finished activity set back to the activity that started it for a result. */
    private static void returnTo(Activity caller, Intent request, Activity finished) {
        // Fails at once if the finished activity did not finish, then delivers its result code and
        // intent to the caller as the system would.
        ShadowActivity done = shadowOf(finished);
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(request, done.getResultCode(), done.getResultIntent());
    }

    private static JSONObject address(Store s, String content) {
        // Finds the stored address row by its street text.
        return s.get("addresses", "address_content", content);
    }

    @Test
    public void aNewDefaultIsSetAndDeletingTheDefaultPassesItOn() throws Exception {
        // Adds a second, non-default address for user 1; the test relies on the store already
        // holding 灯饰大道88号 as that user's default, shown in row 0.
        server.store.insert("addresses", "address_id", Store.o("user_id", 1, "province_name", "广东省", "city_name", "佛山市",
                "area_name", "", "address_content", "照明路6号", "address_user_name", "张三", "address_user_mobile", "13800000001", "is_default", 0));
        login(BUYER);
        MyAddressWitesActivity my = addresses("照明路6号");
        assertEquals(View.VISIBLE, row(list(my), 0).findViewById(R.id.txt_default).getVisibility());
        // Picking a row makes it the default: the badge moves from row 0 to row 1, and the store
        // flag follows.
        pick(list(my), 1);
        waitFor(() -> row(list(my), 1).findViewById(R.id.txt_default).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list(my), 0).findViewById(R.id.txt_default).getVisibility());
        assertEquals(1, address(server.store, "照明路6号").optInt("is_default"));

        // Deletes the address just made default; after confirming, the remaining address gets the
        // badge and the default flag in the store.
        row(list(my), 1).findViewById(R.id.btn_delete).performClick();
        assertTrue(topWindow().contains("确认删除该地址吗？"));
        topView().findViewById(R.id.txt_sure).performClick();
        waitFor(() -> rows(list(my)).contains("灯饰大道88号") && !rows(list(my)).contains("照明路6号"));
        assertEquals(View.VISIBLE, row(list(my), 0).findViewById(R.id.txt_default).getVisibility());
        assertEquals(1, address(server.store, "灯饰大道88号").optInt("is_default"));
    }

    @Test
    public void anAddressIsAddedWithTheProvinceAndCityPicker() throws Exception {
        login(BUYER);
        MyAddressWitesActivity my = addresses("灯饰大道88号");
        // The intent that starts the form is kept so that the form's result can be returned to the
        // list at the end.
        click(my, R.id.btn_addAddress);
        Intent add = started();
        AddressAddWitesActivity form = open(AddressAddWitesActivity.class, add);
        fill(form, R.id.btn_name, "李小姐");
        fill(form, R.id.btn_mobile, "13900000001");
        type(form, R.id.edit_address, "兴中道8号");
        fill(form, R.id.btn_logistics_name, "德邦");
        fill(form, R.id.btn_logistics_mobile, "95353");

        click(form, R.id.btn_location);
        Intent toProvince = started();
        ProvinceWitesActivity province = open(ProvinceWitesActivity.class, toProvince);
        ListView provinces = (ListView) province.findViewById(R.id.list_city);
        assertTrue(rows(provinces).contains("广东省"));
        // Position 3 in the province list and position 4 in the city list are 广东省 and 中山市, as the
        // button text checked below confirms.
        pick(provinces, 3);
        Intent toCity = started();
        CityWitesActivity city = open(CityWitesActivity.class, toCity);
        pick((ListView) city.findViewById(R.id.list_city), 4);
        // Results are passed back in stack order: the city result goes to the province picker
        // first, then the province result goes to the form.
        returnTo(province, toCity, city);
        returnTo(form, toProvince, province);
        assertTrue(((Custom_ReleaseClickBtn) form.findViewById(R.id.btn_location)).getTxtValue().contains("广东省  中山市"));

        click(form, R.id.btn_save_address);
        waitFor(form::isFinishing);
        JSONObject saved = address(server.store, "兴中道8号");
        assertEquals("广东省", saved.optString("province_name"));
        assertEquals("中山市", saved.optString("city_name"));
        assertEquals("李小姐", saved.optString("address_user_name"));
        returnTo(my, add, form);
        // Once the form's result reaches the list, the new row shows province, city and street
        // joined.
        waitFor(() -> rows(list(my)).contains("广东省中山市兴中道8号"));
    }

    @Test
    public void editingAnAddressChangesItInPlace() throws Exception {
        login(BUYER);
        MyAddressWitesActivity my = addresses("灯饰大道88号");
        row(list(my), 0).findViewById(R.id.btn_edit).performClick();
        Intent edit = started();
        AddressAddWitesActivity form = open(AddressAddWitesActivity.class, edit);
        assertTrue(shown(form).contains("编辑地址"));
        type(form, R.id.edit_address, "灯饰大道99号");
        click(form, R.id.btn_save_address);
        waitFor(form::isFinishing);
        // Editing updates address 1 in place: user 1 still has exactly one address.
        assertEquals(1, server.store.count("addresses", a -> a.optInt("user_id") == 1));
        assertEquals("灯饰大道99号", server.store.get("addresses", "address_id", 1).optString("address_content"));
    }

    @Test
    public void theFormRefusesMissingOrWrongFields() throws Exception {
        login(BUYER);
        AddressAddWitesActivity form = open(AddressAddWitesActivity.class);
        // A name containing a digit is refused first; each later check is reached only once the
        // fields before it pass.
        fill(form, R.id.btn_name, "李2");
        click(form, R.id.btn_save_address);
        assertEquals("请正确输入收件人姓名", toast());
        fill(form, R.id.btn_name, "李小姐");
        fill(form, R.id.btn_mobile, "12345");
        click(form, R.id.btn_save_address);
        assertEquals("请正确输入手机号码", toast());
        fill(form, R.id.btn_mobile, "13900000001");
        click(form, R.id.btn_save_address);
        assertEquals("请选择区域", toast());
        // None of the refusals closes the form.
        assertTrue(!form.isFinishing());
    }

    @Test
    public void theAreaPickerLocatesTheUserAsABaiduMapPoint() throws Exception {
        // Location access is granted and a GPS last-known fix is set, so opening the province
        // picker can locate without waiting for an update.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER); // satellites report WGS-84
        fix.setLatitude(22.5170);
        fix.setLongitude(113.3926);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The coordinates are written in onLocationChanged before its geocoder thread starts, so
        // they can be checked right after the picker opens.
        open(ProvinceWitesActivity.class);
        // On its way to BD-09 the fix moves by about 0.0037 in latitude and 0.0119 in longitude;
        // the tolerance is 1e-5 degrees.
        assertEquals(22.52065, LocationUtil.latitude, 1e-5);
        assertEquals(113.40450, LocationUtil.longitude, 1e-5);
    }
}
