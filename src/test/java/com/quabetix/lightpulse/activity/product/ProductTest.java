/*
 * Drives the product screens end to end against the server the shared case sets up. Each test logs
 * in, opens a shop's home screen and taps through to its product list, then checks the text shown,
 * the extras of the next started intent, a toast, or that nothing was started. A locked category
 * is reached by picking it in the filter popup and typing a code, which travels to the next list
 * as the "watchcode" extra. A wrong code leaves the list empty even when passed in directly, and
 * two further tests check the refusals for an uncertified buyer and for a peer seller.
 */
package com.quabetix.lightpulse.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.mall.MallCertificateWitesActivity;
import com.quabetix.lightpulse.activity.newShop.ShopCase;
import com.quabetix.lightpulse.activity.newShop.ShopHomeWaitActivity;

import org.junit.Test;

/** A shop's products, its password-protected categories, a product's page. */
public class ProductTest extends ShopCase {

    /**
     * Opens shop 2's home, taps its products button and opens the list from the intent that tap
     * started, so callers get a live list that is already loading.
     */
    private ProductListActivity allProducts(String mobile) throws Exception {
        login(mobile);
        ShopHomeWaitActivity shop = openShop(2, "明光灯饰");
        tap(shop, R.id.btn_product);
        return open(ProductListActivity.class, next(ProductListActivity.class));
    }

    /** Picks a category in the list's filter popup. */
    private void pick(ProductListActivity list, String cate) throws Exception {
        // Waits for the first product so the list's own request has answered before the filter is
        // touched.
        waitFor(() -> shown(list).contains("欧式水晶吊灯"));
        waitFor(() -> { // the categories come in their own answer: the filter shows them once it has them
            tap(list, R.id.topview_right_layout);
            return topWindow().contains(cate);
        });
        // The category is tapped inside the top view where the popup shows, not inside the list.
        tap(topView(), cate);
    }

    @Test
    public void aBuyerBrowsesAShopsProductsAndOpensOne() throws Exception {
        ProductListActivity list = allProducts(BUYER);
        waitFor(() -> shown(list).contains("欧式水晶吊灯"));
        // The open listing must not show the product that only the locked category lists in the
        // next test.
        assertFalse(shown(list).contains("酒店工程吊灯"));
        tap(list.getWindow().getDecorView(), "欧式水晶吊灯");
        Intent item = next(ProductWitesActivity.class);
        // The row carries product id 1 in "productId"; a missing extra would read as 0 and fail.
        assertEquals(1, item.getIntExtra("productId", 0));
        ProductWitesActivity product = open(ProductWitesActivity.class, item);
        waitFor(() -> shown(product).contains("K9水晶"));
        assertTrue(shown(product).contains("80cm") && shown(product).contains("订货"));
        tap(product, R.id.fl_home);
        // The home button leads back to user 2, the same shop opened at the start.
        assertEquals(2, next(ShopHomeWaitActivity.class).getIntExtra("user_id", 0));
    }

    @Test
    public void aLockedCategoryOpensWithItsCode() throws Exception {
        ProductListActivity list = allProducts(BUYER);
        pick(list, "工程款");
        // The right code starts a second list with the code as its "watchcode" extra, and that
        // list shows only the locked category's product.
        typeCode("123456");
        Intent sub = next(ProductListActivity.class);
        assertEquals("123456", sub.getStringExtra("watchcode"));
        ProductListActivity locked = open(ProductListActivity.class, sub);
        waitFor(() -> shown(locked).contains("酒店工程吊灯"));
        assertFalse(shown(locked).contains("欧式水晶吊灯"));
    }

    @Test
    public void aWrongCodeKeepsALockedCategoryClosed() throws Exception {
        ProductListActivity list = allProducts(BUYER);
        pick(list, "工程款");
        typeCode("654321");
        assertEquals("密码错误，请输入正确密码", toast());
        // A wrong code shows the error toast and starts no screen.
        assertNull(started());
        // Opening the locked list straight away with the wrong code, without the popup, still
        // lists nothing; waiting until "加载中" is gone keeps the check from passing before the
        // answer arrives.
        ProductListActivity direct = open(ProductListActivity.class, new Intent().putExtra("shopId", 1)
                .putExtra("cateId", 2).putExtra("watchcode", "654321"));
        waitFor(() -> !shown(direct).contains("加载中"));
        assertFalse(shown(direct).contains("酒店工程吊灯"));
    }

    @Test
    public void anUncertifiedBuyerIsSentToCertification() throws Exception {
        // A fresh user added with 0 as the last argument gets the certification toast on the hot
        // products button and is sent to the certification screen.
        server.addUser("13900000005", "123456", 0);
        login("13900000005");
        ShopHomeWaitActivity shop = openShop(2, "明光灯饰");
        tap(shop, R.id.btn_product_hot);
        assertEquals("您未认证不能查看", toast());
        next(MallCertificateWitesActivity.class);
    }

    @Test
    public void aShopsProductsAreClosedToPeers() throws Exception {
        // Shop 4's "by_user_class" is set to 0 before the seller logs in; opening that shop's
        // products then shows the peer refusal and starts nothing.
        shop(4).put("by_user_class", 0);
        login(SELLER);
        ShopHomeWaitActivity shop = openShop(4, "星辰照明");
        tap(shop, R.id.btn_product);
        assertEquals("同行之间不开放此功能", toast());
        assertNull(started());
    }
}
