/*
 * Exercises the seller's customer screens: followers, visitor footprints (type 1), fans (type 2)
 * and the radar. Extra visitors are made as new users plus a previews row for shop 1. Tests click
 * or delete rows, then check that the user page was started with the right id, or count the
 * previews left in the store. The last test checks that the me grid refuses footprints and radar
 * for a user whose shop lacks preview rights.
 */
package com.quabetix.lightpulse.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;

import org.json.JSONObject;
import org.junit.Test;

/** Who follows my shop, visitor footprints and fans, the radar of recent visitors. */
public class CustomersTest extends ScreenCase {

    /**
     * Every screen here lists its rows in the lv_content ListView.
     */
    private static ListView list(android.app.Activity a) {
        return (ListView) a.findViewById(R.id.lv_content);
    }

    /** A visitor of the seller's shop (besides the seeded buyer). */
    private void visit(String mobile) throws Exception {
        // The name is "访客" plus the mobile's last four digits, e.g. "13900000041" gives "访客0041",
        // the text the tests wait for; the previews row ties the new user to shop 1 at a fixed
        // time.
        int id = server.addUser(mobile, "123456", 0).put("user_name", "访客" + mobile.substring(7)).getInt("user_id");
        server.store.insert("previews", "shop_preview_id", new JSONObject().put("user_id", id).put("shop_id", 1).put("preview_time", 1714800000));
    }

    private static void assertOpensUserPage(int userId) throws InterruptedException {
        // The started intent must target the user page with the given id; a missing extra reads as
        // 0 and fails.
        Intent page = waitStarted();
        assertEquals(UserPageWitesActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(userId, page.getIntExtra("user_id", 0));
    }

    @Test
    public void theSellerSeesWhoCollectedHisShop() throws Exception {
        login(SELLER);
        AttentionWitesActivity fans = open(AttentionWitesActivity.class);
        waitFor(() -> rows(list(fans)).contains("张三"));
        pick(list(fans), "张三");
        // The seeded buyer 张三 has user id 1.
        assertOpensUserPage(1);
    }

    @Test
    public void openingFollowersFromTheMeTabClearsTheirBadge() throws Exception {
        login(SELLER);
        GridView me = meGrid();
        pick(me, "关注我的");
        assertEquals(AttentionWitesActivity.class.getName(), waitStarted().getComponent().getClassName());
        // Opening followers from the grid is recorded on the server, seen as the seller's record
        // gaining "seen_col".
        waitFor(() -> server.user(SELLER).has("seen_col"));
    }

    @Test
    public void theSellerSeesHisVisitorsAndDeletesOne() throws Exception {
        visit("13900000041");
        login(SELLER);
        FootprintWitesActivity visitors = open(FootprintWitesActivity.class, new Intent().putExtra("type", 1));
        waitFor(() -> rows(list(visitors)).contains("访客0041"));
        assertTrue(rows(list(visitors)).contains("张三"));
        // Adapter position 1 is the first item after the header and is built fresh through the
        // adapter, so no layout pass is needed; the asserted id shows the new visitor is listed
        // there.
        list(visitors).getAdapter().getView(1, null, list(visitors)).findViewById(R.id.ll_content).performClick();
        assertOpensUserPage(server.user("13900000041").getInt("user_id"));

        list(visitors).getAdapter().getView(1, null, list(visitors)).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> !rows(list(visitors)).contains("访客0041"));
        // Deleting removes one previews row of shop 1 and leaves only the seeded buyer's.
        assertEquals(1, server.store.count("previews", p -> p.optInt("shop_id") == 1));
    }

    @Test
    public void clearingFootprintsDeletesEveryVisitor() throws Exception {
        visit("13900000042");
        login(SELLER);
        FootprintWitesActivity visitors = open(FootprintWitesActivity.class, new Intent().putExtra("type", 1));
        waitFor(() -> rows(list(visitors)).contains("张三"));
        // Clearing asks for confirmation in a popup, and its sure button empties the list and
        // every previews row of shop 1.
        click(visitors, R.id.topview_right_layout);
        topView().findViewById(R.id.txt_sure).performClick();
        waitFor(() -> !rows(list(visitors)).contains("张三"));
        assertEquals(0, server.store.count("previews", p -> p.optInt("shop_id") == 1));
    }

    @Test
    public void lockingFansListsTheUsersFollowingTheSellerAndDeletesOne() throws Exception {
        login(SELLER);
        FootprintWitesActivity fans = open(FootprintWitesActivity.class, new Intent().putExtra("type", 2));
        // Type 2 turns the same screen into the fan list with its own title.
        assertEquals("一键锁粉", text(fans, R.id.navigationbar_title));
        waitFor(() -> rows(list(fans)).contains("张三"));
        // Deletes the first item after the header, which is 张三.
        list(fans).getAdapter().getView(1, null, list(fans)).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> !rows(list(fans)).contains("张三"));
    }

    @Test
    public void theRadarShowsRecentVisitorsThenTheirList() throws Exception {
        login(SELLER);
        RadarWitesActivity radar = open(RadarWitesActivity.class);
        // Opening the radar starts the visitor list by itself, with no tap; the test then opens
        // that intent.
        Intent found = waitStarted();
        assertEquals(RadarUserWitesActivity.class.getName(), found.getComponent().getClassName());
        RadarUserWitesActivity users = open(RadarUserWitesActivity.class, found);
        assertTrue(rows(list(users)).contains("张三"));
        pick(list(users), "张三");
        assertOpensUserPage(1);
    }

    @Test
    public void aShopWithoutPreviewRightsCannotSeeVisitors() throws Exception {
        login("13800000004");
        GridView me = meGrid();
        // Waits until the logged-in user reports a shop setting before tapping the grid.
        waitFor(() -> !LoginManagerUtil.getInstance().getUser().isNoShopSetting());
        pick(me, "足迹抓客");
        assertEquals("您想查看访客记录且与他在线沟通\n请联系灯脉客服开通钻石会员", toast());
        pick(me, "雷达扫客");
        assertEquals("您想查看访客记录且与他在线沟通\n请联系灯脉客服开通钻石会员", toast());
        // Neither tap starts a screen; each only shows the toast.
        assertNull(started());
    }
}
