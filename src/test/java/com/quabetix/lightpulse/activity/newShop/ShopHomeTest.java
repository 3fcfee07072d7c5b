/*
 * Robolectric tests that open a shop's home screen as a logged-in user and check what it shows and
 * what it writes to the fake server's store. Each test logs in, opens a shop, waits for text or
 * views to appear, and then asserts on the screen text, on which fragment tag was chosen ("new" or
 * "old"), on toasts, and on rows in the previews and cols tables. In this seeded data, the shop
 * opened with 2 is stored as shop_id 1, 3 as 2, and 4 as 3.
 */
package com.quabetix.lightpulse.activity.newShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.Utils.PushMsgUtils;
import com.quabetix.lightpulse.activity.product.ProductListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A shop's home page (new and old style, or from a push), the logged visit, following. */
public class ShopHomeTest extends ShopCase {

    @Test
    public void aShopOpensOnItsNewStyleHomeAndTheVisitIsLogged() throws Exception {
        login(BUYER);
        // Clears every preview row first, so the single visit counted at the end can only come
        // from this open.
        server.store.remove("previews", p -> true);
        ShopHomeWaitActivity a = openShop(2, "明光灯饰");
        waitFor(() -> shown(a).contains("欧式水晶吊灯") && a.findViewById(R.id.sl_pic_view2).isShown()
                && a.findViewById(R.id.ll_activity).isShown());
        String s = shown(a);
        // The new-style page must show the 黄金会员 level and an unfollow (取消关注) button, so the buyer
        // already follows this shop in the seeded data; the product 酒店工程吊灯 must not be listed.
        assertTrue(s.contains("黄金会员") && s.contains("取消关注") && !s.contains("酒店工程吊灯"));
        // With no shop_360url set, the panorama image stays hidden; the panorama test in the tabs
        // tests sets it to make the image usable.
        assertEquals(View.GONE, a.findViewById(R.id.img_full).getVisibility());
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("new"));
        // The visit is recorded after the page opens, so the test waits until exactly one previews
        // row exists for user 1 and shop 1.
        waitFor(() -> server.store.count("previews", p -> p.optInt("user_id") == 1 && p.optInt("shop_id") == 1) == 1);
    }

    @Test
    public void shareTappedBeforeTheShopHasLoadedDoesNothing() throws Exception {
        login(BUYER);
        // Opens through the shop-page intent that LinkUtils builds; the page still shows 明光灯饰,
        // whatever name string is passed.
        ShopHomeWaitActivity a = open(ShopHomeWaitActivity.class,
                LinkUtils.setShopPage(RuntimeEnvironment.getApplication(), 2, "HotShop"));
        // Share is tapped before loading finishes; the only check is that the page still loads
        // afterwards, so a crash or hang from the early tap fails the test.
        a.findViewById(R.id.topview_right_layout).performClick();
        waitFor(() -> shown(a).contains("明光灯饰"));
    }

    @Test
    public void aShopWithoutTheAdvancedPageOpensOnTheEnterpriseHome() throws Exception {
        login(BUYER);
        ShopHomeWaitActivity a = openShop(3, "亮点配件");
        waitFor(() -> shown(a).contains("主营产品：灯珠"));
        String s = shown(a);
        assertTrue(s.contains("普通会员") && s.contains("13800000003   0760-2200002") && s.contains("0条评价"));
        // Shop 3 has no advanced page, so the "old" fragment is used; its contact line puts the
        // mobile and landline numbers three spaces apart.
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("old"));
    }

    @Test
    public void followingFromTheEnterpriseHome() throws Exception {
        login(BUYER);
        ShopHomeWaitActivity a = openShop(3, "亮点配件");
        waitFor(() -> shown(a).contains("0人"));
        tap(a, R.id.bt_attention);
        // Following raises the follower count from 0人 to 1人 and relabels the button 已关注; exactly
        // one cols row then links user 1 to shop_id 2.
        waitFor(() -> shown(a).contains("1人") && "已关注".equals(text(a, R.id.txt_attention)));
        assertEquals(1, server.store.count("cols", c -> c.optInt("user_id") == 1 && c.optInt("shop_id") == 2));
    }

    @Test
    public void aPushOpensTheStandaloneShopPage() throws Exception {
        login(BUYER);
        // A push link with target 2 makes the app start the standalone ShopHomeWitesActivity,
        // which is then opened from the captured intent.
        PushMsgUtils.LinkTo(RuntimeEnvironment.getApplication(), 9, "", 2, true, null, 0, null);
        ShopHomeWitesActivity a = open(ShopHomeWitesActivity.class, next(ShopHomeWitesActivity.class));
        waitFor(() -> shown(a).contains("欧式水晶吊灯"));
        tap(a, R.id.btn_product_new);
        Intent list = next(ProductListActivity.class);
        // The new-products button passes tag "new" and the stored shop id 1, not the 2 that the
        // push used.
        assertEquals("new", list.getStringExtra("tag"));
        assertEquals(1, list.getIntExtra("shopId", 0));
    }

    @Test
    public void followingAndUnfollowingAShopShowsOnThePageAndInTheStore() throws Exception {
        login(BUYER);
        ShopHomeWaitActivity a = openShop(4, "星辰照明");
        waitFor(() -> "关注".equals(text(a, R.id.txt_attention)));
        tap(a, R.id.txt_attention);
        waitFor(() -> "取消关注".equals(text(a, R.id.txt_attention)));
        assertEquals(1, server.store.count("cols", c -> c.optInt("user_id") == 1 && c.optInt("shop_id") == 3));
        tap(a, R.id.txt_attention);
        waitFor(() -> "关注".equals(text(a, R.id.txt_attention)));
        // Unfollowing deletes the row rather than flagging it, so no cols row of any user remains
        // for shop_id 3.
        assertEquals(0, server.store.count("cols", c -> c.optInt("shop_id") == 3));
    }

    @Test
    public void anOwnerCannotFollowTheirOwnShop() throws Exception {
        // SELLER owns shop 2, so following is refused with a toast and nothing is written for user
        // 2.
        login(SELLER);
        ShopHomeWaitActivity a = openShop(2, "明光灯饰");
        tap(a, R.id.txt_attention);
        waitFor(() -> "不能关注自己的店铺".equals(toast()));
        assertEquals(0, server.store.count("cols", c -> c.optInt("user_id") == 2));
    }
}
