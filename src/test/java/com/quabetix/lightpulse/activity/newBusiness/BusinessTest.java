/*
 * Tests of the business directory. Rows are entries in the store's businesses table, and the seed
 * helper adds one with an address built from the city. The certified seller filters by city
 * through the city picker, then by name, then dials an entry. A new seller without the right sees
 * no numbers and is pointed to customer service. Other tests cover an empty search and loading a
 * second page from the footer.
 */
package com.quabetix.lightpulse.activity.newBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.area.PickCityActivity;
import com.quabetix.lightpulse.activity.customservice.CustomeServiceActivity;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;

import org.json.JSONObject;
import org.junit.Test;

/** The business-resources directory: search, city filter, call; no access right → customer service. */
public class BusinessTest extends ScreenCase {

    private static ListView list(NewBusinessListActivity a) {
        return (ListView) a.findViewById(R.id.lv_content);
    }

    private void seed(String name, String city, String mobile) throws Exception {
        // The address is made from the city, so a city filter can match on either.
        server.store.insert("businesses", "id", new JSONObject().put("name", name).put("address", "广东省" + city + "照明大道1号")
                .put("city", city).put("contacts", "陈经理").put("mobile", mobile).put("phone", ""));
    }

    @Test
    public void aCertifiedSellerFindsAndCallsABusinessByCityAndName() throws Exception {
        seed("佛山灯饰贸易", "佛山市", "13700000002");
        seed("佛山照明工程", "佛山市", "13700000003");
        login(SELLER);
        NewBusinessListActivity directory = open(NewBusinessListActivity.class);
        // 华南照明工程 is an entry already in the store; it shows before any filter.
        waitFor(() -> rows(list(directory)).contains("华南照明工程"));

        click(directory, R.id.rl_top_right);
        Intent toCity = started();
        PickCityActivity cities = open(PickCityActivity.class, toCity);
        ListView cityList = (ListView) cities.findViewById(R.id.lv_content);
        waitFor(() -> rows(cityList).contains("佛山市"));
        pick(cityList, "佛山市");
        // The picked city comes back to the directory, which reloads for it.
        reply(directory, toCity, cities);
        assertEquals("佛山市", text(directory, R.id.txt_city));
        // The stored entry outside 佛山市 must drop out once the city is set.
        waitFor(() -> rows(list(directory)).contains("佛山灯饰贸易") && !rows(list(directory)).contains("华南照明工程"));

        EditText search = (EditText) directory.findViewById(R.id.edit_content);
        search.setText("工程");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only 佛山照明工程 has both the city and the word.
        waitFor(() -> rows(list(directory)).contains("佛山照明工程") && !rows(list(directory)).contains("佛山灯饰贸易"));

        // Position 1 holds that single match; tapping its mobile starts the dialer.
        list(directory).getAdapter().getView(1, null, list(directory)).findViewById(R.id.txt_business_mobile).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent uses the stored mobile as a tel URI.
        assertEquals("tel:13700000003", dial.getDataString());
    }

    @Test
    public void withoutTheRightTheNumbersAreHiddenAndServiceIsOffered() throws Exception {
        // A freshly added class-1 user is not certified, so the directory withholds numbers.
        server.addUser("13900000083", "123456", 1);
        login("13900000083");
        NewBusinessListActivity directory = open(NewBusinessListActivity.class);
        waitFor(() -> rows(list(directory)).contains("华南照明工程"));
        assertTrue(!rows(list(directory)).contains("13700000001"));
        android.widget.Adapter rows = list(directory).getAdapter();
        // The tip row sits second to last, just above the footer.
        android.view.View tip = rows.getView(rows.getCount() - 2, null, list(directory)); // above the list's footer
        assertEquals("更多商务资源请联系客服", ((android.widget.TextView) tip).getText().toString());
        tip.performClick();
        assertEquals(CustomeServiceActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aSearchWithoutMatchesShowsTheEmptyPage() throws Exception {
        login(SELLER);
        NewBusinessListActivity directory = open(NewBusinessListActivity.class);
        LoadingPager pager = (LoadingPager) directory.findViewById(R.id.loadingPager);
        // State 5 is the loaded list; the failed search then moves the pager to state 4.
        waitFor(() -> pager.getState() == 5);
        EditText search = (EditText) directory.findViewById(R.id.edit_content);
        search.setText("不存在的公司");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> pager.getState() == 4);
    }

    @Test
    public void theDirectoryComesInPagesOfThirty() throws Exception {
        for (int i = 0; i < 30; i++) {
            // Mobiles run from 13700010000 to 13700010029, one per company.
            seed("灯饰公司" + i, "中山市", "137000" + (10000 + i));
        }
        login(SELLER);
        NewBusinessListActivity directory = open(NewBusinessListActivity.class);
        waitFor(() -> rows(list(directory)).contains("灯饰公司28"));
        // The first page of thirty ends at 灯饰公司28, so 灯饰公司29 comes only with the next page.
        assertTrue(!rows(list(directory)).contains("灯饰公司29"));
        android.widget.Adapter rows = list(directory).getAdapter();
        rows.getView(rows.getCount() - 1, null, list(directory)).performClick(); // the footer: 查看更多
        waitFor(() -> rows(list(directory)).contains("灯饰公司29"));
    }
}
