/*
 * Screen tests for group buying: the list, the detail page with its countdown, joining to create
 * an order, and the comments page. The detail helper logs in a user, opens the seeded group buy
 * from the list and waits for its prices. Each test then changes the server store or the chosen
 * user to reach its case.
 */
package com.quabetix.lightpulse.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.order.OrderDetailWitesActivity;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Native group buying (no entry point in the app: tested from its own screens). */
public class GroupTest extends ScreenCase {

    private GroupGoodsDetailActivity detail(String mobile) throws Exception {
        login(mobile);
        GroupGoodsListActivity list = open(GroupGoodsListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.list_data);
        waitFor(() -> rows(rows).contains("水晶吊灯团购\n十件成团"));
        // Clicking the row at position 1 starts the detail for activity_id 1.
        rows.getAdapter().getView(1, null, rows).performClick();
        Intent next = waitStarted();
        assertEquals(1, next.getIntExtra("activity_id", 0));
        GroupGoodsDetailActivity a = open(GroupGoodsDetailActivity.class, next);
        waitFor(() -> shown(a).contains("1180.00\n¥ 1580.00"));
        return a;
    }

    @Test
    public void buyerJoinsAGroupBuyAndGetsAnOrderToPay() throws Exception {
        GroupGoodsDetailActivity a = detail(BUYER);
        click(a, R.id.txt_join_group);
        View pop = topView();
        // One tap on plus raises the quantity to 2, so the order price must be 2 × 1180.00 =
        // 2360.00.
        pop.findViewById(R.id.txt_plus).performClick();
        pop.findViewById(R.id.btn_submit).performClick();
        Intent order = waitStarted();
        assertEquals(OrderDetailWitesActivity.class.getName(), order.getComponent().getClassName());
        JSONObject o = server.store.get("orders", "order_id", order.getIntExtra("order_id", 0));
        // Joins buyer id, activity id, quantity and price into one string, so a single assertion
        // checks all four fields.
        assertEquals("1|1|2|2360.00", o.getInt("buy_user_id") + "|" + o.getInt("activity_id") + "|" + o.getInt("order_shop_num") + "|" + o.getString("order_price"));
        assertEquals(1, o.getInt("order_state"));
    }

    @Test
    public void sellersMayNotJoinAndNoMoreThanTheStockIsSold() throws Exception {
        // A seller account is refused with a toast when trying to join.
        click(detail(SELLER), R.id.txt_join_group);
        assertEquals("厂家用户没有该权限", toast());
        // Limiting the stock to 1 makes a quantity of 2 too large; the order count stays at the
        // one order the store already had.
        server.store.get("activities", "activity_id", 1).put("max_num", 1);
        GroupGoodsDetailActivity a = detail(BUYER);
        click(a, R.id.txt_join_group);
        View pop = topView();
        pop.findViewById(R.id.txt_plus).performClick();
        pop.findViewById(R.id.btn_submit).performClick();
        assertEquals("库存不足", toast());
        assertEquals(1, server.store.list("orders").size());
    }

    @Test
    public void theCountdownStopsOnceTheDetailIsClosed() throws Exception {
        login(BUYER);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GroupGoodsDetailActivity.class).putExtra("activity_id", 1);
        ActivityController<GroupGoodsDetailActivity> c = Robolectric.buildActivity(GroupGoodsDetailActivity.class, i).setup();
        waitFor(() -> shown(c.get()).contains("1180.00\n¥ 1580.00"));
        // Destroys the activity, then lets three seconds of main-looper time pass; an unchanged
        // seconds digit shows the countdown no longer ticks.
        c.pause().stop().destroy();
        String second = text(c.get(), R.id.txt_second_two);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(second, text(c.get(), R.id.txt_second_two));
    }

    @Test
    public void anEndedGroupBuyCannotBeJoined() throws Exception {
        // Sets an end_time the screen treats as already passed, so the join button is disabled and
        // the ended label is shown.
        server.store.get("activities", "activity_id", 1).put("end_time", 1714600000);
        GroupGoodsDetailActivity a = detail(BUYER);
        assertTrue(!a.findViewById(R.id.txt_join_group).isEnabled());
        assertTrue(shown(a).contains("拼团已结束"));
    }

    @Test
    public void theCommentsAreSortedByStars() throws Exception {
        GroupGoodsDetailActivity a = detail(BUYER);
        a.findViewById(R.id.txt_see_all).performClick();
        CommentActivity comments = open(CommentActivity.class, waitStarted());
        assertTrue(shown(comments).contains("做工精细，发货快。") && shown(comments).contains("2024-04-20 10:00"));
        // The tab label counts the positive comments, here one.
        assertTrue(shown(comments).contains("好评(1)"));
        click(comments, R.id.btn_lower);
        // Checks the loading pager's state after switching to the low-star tab.
        assertEquals(4, ((LoadingPager) comments.findViewById(R.id.loadingPager)).getState());
        // Only checks that the tips screen opens without failing.
        open(GroupGoodsTipsActivity.class);
    }
}
