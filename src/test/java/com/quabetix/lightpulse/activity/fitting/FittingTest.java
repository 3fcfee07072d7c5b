/*
 * Walks the fittings screens: the home page, the market list leading to a market's shops, the
 * floor and category filters inside a market, and fitting products by category. opens checks a
 * launched intent's target screen and one int extra. market logs in, taps a market in the list and
 * opens the resulting FittingShopPlaceActivity once its shop has loaded; both market tests start
 * from it. Store edits made before the screens load set up the filtered cases, such as moving a
 * shop to another floor or a product into a fitting category.
 */
package com.quabetix.lightpulse.activity.fitting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.category.CategorySelectActivity;
import com.quabetix.lightpulse.activity.newShop.ShopHomeWaitActivity;
import com.quabetix.lightpulse.activity.product.ProductWitesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The fittings home, fitting shops by market / floor / category, fitting products by category. */
public class FittingTest extends ScreenCase {

    /**
     * A missing extra reads as 0, so the check is only meaningful when the expected value is
     * non-zero.
     */
    private static void opens(Intent next, Class<?> screen, String key, int value) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getIntExtra(key, 0));
    }

    @Test
    public void fittingsHomeShowsRecommendedShopsAndHotProducts() throws Exception {
        login(BUYER);
        FittingHomeActivity home = open(FittingHomeActivity.class);
        waitFor(() -> shown(home).contains("亮点配件"));
        // A shop in the store that the home page must leave out.
        assertFalse(shown(home).contains("明光灯饰"));
        tap(home.findViewById(R.id.ll_hot), "LED灯珠 5730");
        opens(started(), ProductWitesActivity.class, "productId", 2);
        ((GridView) home.findViewById(R.id.grid_content)).performItemClick(null, 0, 0);
        // The first grid cell, clicked above with a null view, opens the market list.
        assertEquals(FittingShopCategoryAcitivy.class.getName(), started().getComponent().getClassName());
    }

    private FittingShopPlaceActivity market() throws Exception {
        login(BUYER);
        FittingShopCategoryAcitivy markets = open(FittingShopCategoryAcitivy.class);
        waitFor(() -> shown(markets).contains("古镇配件城"));
        // Tapping by text through the decor view reaches a row anywhere in the window.
        tap(markets.getWindow().getDecorView(), "古镇配件城");
        Intent next = started();
        opens(next, FittingShopPlaceActivity.class, "placeId", 2);
        FittingShopPlaceActivity place = open(FittingShopPlaceActivity.class, next);
        waitFor(() -> shown(place).contains("亮点配件"));
        return place;
    }

    @Test
    public void fittingShopsAreFoundByMarketThenOpenTheShop() throws Exception {
        FittingShopPlaceActivity place = market();
        assertTrue(shown(place).contains("古镇配件城\n"));
        tap(place.getWindow().getDecorView(), "亮点配件");
        Intent shop = started();
        opens(shop, ShopHomeWaitActivity.class, "user_id", 3);
        assertEquals("PartShop", shop.getStringExtra("marker"));
    }

    @Test
    public void marketsShopsAreFilteredByFloorAndCategory() throws Exception {
        // Moving shop 2 to floor 4 takes it off the floor tapped below, so that filter must hide
        // it.
        server.store.get("shops", "shop_id", 2).put("shop_floor_id", 4);
        FittingShopPlaceActivity place = market();
        tap(place.getWindow().getDecorView(), "一楼");
        waitFor(() -> !shown(place).contains("亮点配件"));
        click(place, R.id.topview_right_layout);
        // The category picker is started for a result, so the request is taken from the for-result
        // queue to pair with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(place).getNextStartedActivityForResult();
        CategorySelectActivity select = open(CategorySelectActivity.class, pick.intent);
        GridView grid = (GridView) select.findViewById(R.id.gv_content);
        waitFor(() -> rows(grid).contains("驱动电源"));
        // One tap is enough for the picker to set the result read below.
        tap(select.getWindow().getDecorView(), "灯珠");
        shadowOf(place).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Intent next = started();
        // The received category makes the market screen launch the category shop list with that
        // category's id.
        opens(next, FittingCategoryShopListActivity.class, "categoryId", 4);
        FittingCategoryShopListActivity list = open(FittingCategoryShopListActivity.class, next);
        waitFor(() -> shown(list).contains("亮点配件"));
    }

    @Test
    public void fittingProductsAreFoundByCategoryAndRecommendation() throws Exception {
        // Moving product 1 into category 4 at top level adds it to the fitting products listed
        // below.
        server.store.get("products", "keyid", 1).put("categoryid", 4).put("parentid", 0);
        login(BUYER);
        FittingCategoryActivity cats = open(FittingCategoryActivity.class);
        waitFor(() -> shown(cats).contains("驱动电源"));
        tap(cats.getWindow().getDecorView(), "灯珠");
        Intent next = started();
        opens(next, FittingCategoryProductActivity.class, "categoryId", 4);
        FittingCategoryProductActivity products = open(FittingCategoryProductActivity.class, next);
        waitFor(() -> shown(products).contains("LED灯珠 5730") && shown(products).contains("欧式水晶吊灯") && shown(products).contains("高亮灯珠"));
        // Tapping the recommendation filter narrows the list and drops the moved product.
        tap(products.getWindow().getDecorView(), "高亮灯珠");
        waitFor(() -> !shown(products).contains("欧式水晶吊灯"));
        tap(products.getWindow().getDecorView(), "LED灯珠 5730");
        opens(started(), ProductWitesActivity.class, "productId", 2);
    }
}
