/*
 * Robolectric tests for the street screens, starting from the street list of place type 2. street
 * logs in as the buyer, opens the first street, and waits until its images show. The tests then
 * follow three paths: from the street to its guide map, introduction and logo tab; from a
 * storefront to its brand list; and from a category filter to a list of street shops. Each path
 * ends in opensShop, which checks that the shop home is started with the expected user id and
 * marker.
 */
package com.quabetix.lightpulse.activity.street;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.WebViewWitesActivity;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.category.CategorySelectActivity;
import com.quabetix.lightpulse.activity.goods.ShopPlaceWitesActivity;
import com.quabetix.lightpulse.activity.group.PhotoViewActivity;
import com.quabetix.lightpulse.activity.newShop.ShopHomeWaitActivity;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.protocol.SHOP_PLACE;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** A street's detail (logo and storefront tabs), storefronts and their brands, street shops by category. */
public class StreetTest extends ScreenCase {

    /** 实景街铺 from the home grid, then the street 照明路. */
    private StreetShopDetailWitesActivity street() throws Exception {
        login(BUYER);
        ShopPlaceWitesActivity places = open(ShopPlaceWitesActivity.class, new Intent().putExtra(SHOP_PLACE.TYPE, 2));
        waitFor(() -> shown(places).contains("照明路"));
        tap(places.getWindow().getDecorView(), "照明路");
        StreetShopDetailWitesActivity a = open(StreetShopDetailWitesActivity.class, started());
        // The first image becomes visible only once the street's data has arrived.
        waitFor(() -> a.findViewById(R.id.img_pic1).getVisibility() == View.VISIBLE);
        return a;
    }

    private static void opensShop(Intent next, int userId, String marker) {
        assertEquals(ShopHomeWaitActivity.class.getName(), next.getComponent().getClassName());
        // Joins user id and marker into one string, so a single assertion checks both values and
        // reports both on failure.
        assertEquals(userId + "|" + marker, next.getIntExtra("user_id", 0) + "|" + next.getStringExtra("marker"));
    }

    /** Clicks the first item of the (L)RecyclerView inside the view. */
    private static void first(View v) {
        // Descends through each first child until it reaches a RecyclerView.
        while (!(v instanceof android.support.v7.widget.RecyclerView)) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        for (int i = 0; ; i++) {
            View item = ((ViewGroup) v).getChildAt(i);
            // Skips children without click listeners, such as a header, and clicks the first item
            // that has one.
            if (item.hasOnClickListeners()) {
                item.performClick();
                return;
            }
        }
    }

    @Test
    public void aStreetShowsItsGuideMapAndItsShopsLogos() throws Exception {
        StreetShopDetailWitesActivity a = street();
        waitFor(() -> shown(a).contains("佛山市南海区照明路"));
        click(a, R.id.btn_img);
        Intent map = started();
        assertEquals(PhotoViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/street1_map.png", map.getStringExtra("path"));
        click(a, R.id.rl_explain);
        Intent intro = started();
        assertEquals(WebViewWitesActivity.class.getName(), intro.getComponent().getClassName());
        // The introduction opens in the web screen with the street's share URL for street 1.
        assertEquals(server.baseUrl() + "php/share/street?cate_street_id=1", intro.getStringExtra("weburl"));
        click(a, R.id.txt_tab_logo);
        // The logo tab is a fragment found by its tag. Its pager must reach state 5 before its
        // first logo is clicked.
        LoadingPager logos = (LoadingPager) a.getSupportFragmentManager().findFragmentByTag("tab_logo").getView().findViewById(R.id.loadingPager);
        waitFor(() -> logos.getState() == 5);
        first(a.getSupportFragmentManager().findFragmentByTag("tab_logo").getView());
        opensShop(started(), 4, "LogoStreetShop");
    }

    @Test
    public void aStorefrontWithSeveralBrandsListsThemThenOpensTheShop() throws Exception {
        // Adds a second item to storefront 1 with sort 2. The brand text then lists the seeded
        // brand first and the inserted one after it.
        server.store.insert("street_shop_items", "keyid", new JSONObject().put("name", "明光灯饰").put("shortname", "明光")
                .put("title", "水晶灯工厂").put("streetshopid", 1).put("shopid", 1).put("status", 1).put("sort", 2));
        StreetShopDetailWitesActivity a = street();
        click(a, R.id.img_pic1);
        Intent next = started();
        StreetShopWitesActivity storefronts = open(StreetShopWitesActivity.class, next);
        assertTrue(shown(storefronts).contains("照明路东段"));
        first(storefronts.findViewById(R.id.ssv_list));
        StreetShopItemListActivity brands = open(StreetShopItemListActivity.class, started());
        assertTrue(shown(brands).contains("星辰照明\n钻石会员\n进店\n明光灯饰\n黄金会员"));
        tap(brands.getWindow().getDecorView(), "星辰照明");
        opensShop(started(), 4, "RealStreet");
    }

    @Test
    public void aStreetsShopsAreFilteredByCategory() throws Exception {
        StreetShopDetailWitesActivity a = street();
        click(a, R.id.ll_classify);
        // Category picking is started for a result. The picker's own result intent is handed back
        // by hand, after which the detail starts the list with cateId 2.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        CategorySelectActivity select = open(CategorySelectActivity.class, pick.intent);
        waitFor(() -> rows((GridView) select.findViewById(R.id.gv_content)).contains("吸顶灯"));
        tap(select.getWindow().getDecorView(), "吸顶灯");
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Intent next = started();
        assertEquals(2, next.getIntExtra("cateId", 0));
        CateStreetListActivity list = open(CateStreetListActivity.class, next);
        assertTrue(shown(list).contains("吸顶灯"));
        LoadingPager pager = (LoadingPager) list.findViewById(R.id.loadingPager);
        waitFor(() -> pager.getState() == 5);
        first(list.findViewById(R.id.fragment_logo_list));
        opensShop(started(), 4, "StreetShopFilter");
        // Removing shop 3's category field and reopening the same list gives pager state 4. This
        // shows the shop was matched only through that field.
        server.store.get("shops", "shop_id", 3).remove("cats");
        CateStreetListActivity none = open(CateStreetListActivity.class, next);
        LoadingPager empty = (LoadingPager) none.findViewById(R.id.loadingPager);
        waitFor(() -> empty.getState() == 4);
    }
}
