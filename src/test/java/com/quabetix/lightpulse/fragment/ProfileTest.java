package com.quabetix.lightpulse.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.EgMainActivity;
import com.quabetix.lightpulse.activity.address.MyAddressWitesActivity;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.activity.order.AllOrderWitesActivity;
import com.quabetix.lightpulse.activity.profile.RadarWitesActivity;
import com.quabetix.lightpulse.component.Custom_ProfileOrderClickBtn;
import com.quabetix.lightpulse.protocol.PROFILE_ITEM;
import com.quabetix.lightpulse.server.Store;

import org.junit.Test;

/** The "Me" tab, by role and certification, with its order counters and badges. */
public class ProfileTest extends ScreenCase {

    private static String grid(View me) {
        return rows((GridView) me.findViewById(R.id.grid_content));
    }

    private static void item(View me, String item) {
        pick((GridView) me.findViewById(R.id.grid_content), item);
    }

    /** The unread number on an order button ("" when hidden). */
    private static String badge(View me, int button) {
        Custom_ProfileOrderClickBtn b = (Custom_ProfileOrderClickBtn) me.findViewById(button);
        return b.txt_num.getVisibility() == View.VISIBLE ? b.txt_num.getText().toString() : "";
    }

    @Test
    public void aBuyerSeesTheirCountersAndTheBuyersGrid() throws Exception {
        login(BUYER);
        View me = meTab();
        waitFor(() -> "1".equals(badge(me, R.id.btn_wait_confirm)));
        assertEquals("张三", text(me, R.id.txt_nickname));
        assertEquals("广东省中山市", text(me, R.id.txt_city));
        String grid = grid(me);
        assertTrue(grid.contains("浏览记录\n关注的店铺\n店铺动态\n我的评价\n我的发布\n我的地址"));
        assertFalse(grid.contains("足迹抓客"));
        item(me, "我的地址");
        assertEquals(MyAddressWitesActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aSellersBadgeOfNewSuccessfulOrdersClearsWhenOpened() throws Exception {
        server.store.get("orders", "order_id", 1).put("order_state", 4).put("state_time", Store.secs());
        login(SELLER);
        View me = meTab();
        waitFor(() -> "1".equals(badge(me, R.id.btn_wait_pay)));
        assertTrue(grid(me).contains("足迹抓客\n一键锁粉\n雷达扫客\n新建订单"));
        assertFalse(grid(me).contains("申请开店"));
        me.findViewById(R.id.btn_wait_pay).performClick();
        Intent next = started();
        assertEquals(AllOrderWitesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("index", 0));
        waitFor(() -> server.user(SELLER).optLong("seen_take") > 0);
    }

    @Test
    public void anUncertifiedSellerIsAskedToOpenAShop() throws Exception {
        server.user(SELLER).put("user_state", 1);
        login(SELLER);
        View me = meTab();
        assertTrue(grid(me).contains("申请开店"));
        item(me, "店铺管理");
        assertEquals("您开通店铺后方能查看", toast());
        assertEquals(null, started());
    }

    @Test
    public void theRadarOpensOnlyWithVisitorPreview() throws Exception {
        server.store.get("shops", "user_id", 2).put("canpreview", 0);
        login(SELLER);
        View me = meTab();
        waitFor(() -> !LoginManagerUtil.getInstance().getUser().isNoShopSetting());
        item(me, "雷达扫客");
        assertTrue(toast().startsWith("您想查看访客记录"));

        server.store.get("shops", "user_id", 2).put("canpreview", 1);
        View again = meTab();
        waitFor(() -> LoginManagerUtil.getInstance().getUser().getShopSetting().canpreview == 1);
        item(again, "雷达扫客");
        assertEquals(RadarWitesActivity.class.getName(), waitStarted().getComponent().getClassName());
    }

    @Test
    public void anUncertifiedBuyerCannotSeeShopDynamics() throws Exception {
        server.user(BUYER).put("user_state", 0);
        login(BUYER);
        item(meTab(), "店铺动态");
        assertEquals("您未认证不能查看", toast());
        assertEquals(null, started());
    }
}
