/*
 * Covers the buyer's own lists: browsing history and followed shops (one browse screen set by type
 * 3 or 4 and a shop marker), the feed of dynamics from followed shops, and the review list with
 * its edit-and-delete mode. Rows are built through the adapter, one past the pull header, and item
 * counts are taken as the adapter count minus 2 for the header and the "more" footer. Every action
 * is checked both on screen and in the server store's previews, cols, praises or comments table.
 */
package com.quabetix.lightpulse.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.Business.DynamicCommentWitesActivity;
import com.quabetix.lightpulse.activity.newShop.ShopHomeWaitActivity;
import com.quabetix.lightpulse.server.Store;

import org.junit.Test;

/** Browsing history and followed shops, the dynamics of followed shops, my reviews. */
public class MyListsTest extends ScreenCase {

    private static ListView list(android.app.Activity a) {
        return (ListView) a.findViewById(R.id.lv_content);
    }

    /** The row view of the list's item at position (after the pull header). */
    private static View row(ListView list, int position) {
        // Adds one for the header, so item 0 is adapter position 1; the view is built fresh, not
        // taken from the laid-out list.
        return list.getAdapter().getView(position + 1, null, list);
    }

    private static void assertShopPage(Intent next, int userId, String marker) {
        assertEquals(ShopHomeWaitActivity.class.getName(), next.getComponent().getClassName());
        // The opener passes a marker along; these tests expect "MyPreview" from history and
        // "MyEvaluate" from reviews.
        assertEquals(userId, next.getIntExtra("user_id", 0));
        assertEquals(marker, next.getStringExtra("marker"));
    }

    private BrowseWitesActivity browse(int type, String mark) throws Exception {
        BrowseWitesActivity a = open(BrowseWitesActivity.class, new Intent().putExtra("type", type).putExtra("shopMark", mark));
        // Returns only once the seeded shop 明光灯饰 is listed, so the first load has finished.
        waitFor(() -> rows(list(a)).contains("明光灯饰"));
        return a;
    }

    @Test
    public void myHistoryOpensAndDeletesAShopAndIUnfollowAShop() throws Exception {
        login(BUYER);
        BrowseWitesActivity history = browse(3, "MyPreview");
        row(list(history), 0).findViewById(R.id.ll_content).performClick();
        assertShopPage(started(), 2, "MyPreview");
        row(list(history), 0).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> !rows(list(history)).contains("明光灯饰"));
        // Deleting the only history row removes every previews row of user 1.
        assertEquals(0, server.store.count("previews", p -> p.optInt("user_id") == 1));

        BrowseWitesActivity followed = browse(4, "MyFavoriate");
        // In followed mode the delete button reads "取消关注" and removes the cols row instead.
        assertEquals("取消关注", text(row(list(followed), 0), R.id.btn_delete));
        row(list(followed), 0).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> !rows(list(followed)).contains("明光灯饰"));
        assertEquals(0, server.store.count("cols", c -> c.optInt("user_id") == 1));
    }

    @Test
    public void clearingTheHistoryEmptiesItAndMoreLoadsOnDemand() throws Exception {
        // Adds eleven previews for user 1 across shops 1 to 3 (1 + i % 3) on top of the seeded
        // one, twelve in all, which is more than one page.
        for (int i = 0; i < 11; i++) {
            server.store.insert("previews", "shop_preview_id", Store.o("user_id", 1, "shop_id", 1 + i % 3, "preview_time", 1714000000 + i));
        }
        login(BUYER);
        BrowseWitesActivity history = browse(3, "MyPreview");
        ListView list = list(history);
        // The first page holds 10 items; the other two adapter entries are the header and the
        // footer.
        assertEquals(10, list.getAdapter().getCount() - 2);
        // After ten items, item 10 is the footer, and clicking it loads the remaining two, making
        // 12.
        row(list, 10).performClick();
        waitFor(() -> list.getAdapter().getCount() - 2 == 12);

        click(history, R.id.topview_right_layout);
        assertTrue(topWindow().contains("你确定要清空所有记录吗"));
        topView().findViewById(R.id.txt_sure).performClick();
        // Only the header and the footer remain.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(0, server.store.count("previews", p -> p.optInt("user_id") == 1));
    }

    @Test
    public void followedShopsDynamicsArePraisedAndOpenTheirComments() throws Exception {
        login(BUYER);
        ShopDynamicWitesActivity feed = open(ShopDynamicWitesActivity.class, new Intent().putExtra("down_url", "http://x/app"));
        waitFor(() -> rows(list(feed)).contains("五一特惠，全场九折。"));
        assertEquals("明光灯饰", text(row(list(feed), 0), R.id.txt_company_name));
        // Child 1 is the laid-out first item after the header; praising it adds one praises row
        // for user 1 and the like count then reads "1".
        list(feed).getChildAt(1).findViewById(R.id.bt_like).performClick();
        waitFor(() -> server.store.count("praises", p -> p.optInt("user_id") == 1) == 1);
        assertEquals("1", text(row(list(feed), 0), R.id.bt_like));

        row(list(feed), 0).findViewById(R.id.bt_comment).performClick();
        Intent next = started();
        assertEquals(DynamicCommentWitesActivity.class.getName(), next.getComponent().getClassName());
        // The comment button opens the comments screen for dynamic 1.
        assertEquals(1, next.getIntExtra("shop_dynamic_id", 0));
    }

    @Test
    public void iDeleteSelectedReviewsAndOpenTheirShop() throws Exception {
        // A second review by buyer 1, of shop 4, next to the seeded one.
        server.store.insert("comments", "shop_comment_id", Store.o("user_id", 4, "buy_user_id", 1, "order_id", 0,
                "comment_content", "灯光柔和。", "comment_star", 4, "comment_time", "2024-05-02 10:00:00"));
        login(BUYER);
        UserCommentWitesActivity reviews = open(UserCommentWitesActivity.class, new Intent().putExtra("user_id", 1));
        ListView list = list(reviews);
        waitFor(() -> rows(list).contains("灯光柔和。"));
        assertTrue(rows(list).contains("做工精细，发货快。"));
        // Row 0 is the new review, so its shop area leads to shop 4.
        row(list, 0).findViewById(R.id.rl_shop).performClick();
        assertShopPage(started(), 4, "MyEvaluate");

        // Before edit mode the top right reads "编辑".
        assertTrue(shown(reviews).contains("编辑\n"));
        click(reviews, R.id.topview_right_layout);
        // In edit mode this ticks the first item's chooser, and delete then removes only that
        // review, leaving one in the store.
        list.getChildAt(1).findViewById(R.id.img_choose).performClick();
        click(reviews, R.id.txt_delete);
        waitFor(() -> !rows(list).contains("灯光柔和。"));
        assertTrue(rows(list).contains("做工精细，发货快。"));
        assertEquals(1, server.store.count("comments", c -> c.optInt("buy_user_id") == 1));
    }

    @Test
    public void deletingReviewsWithoutASelectionIsRefused() throws Exception {
        login(BUYER);
        UserCommentWitesActivity reviews = open(UserCommentWitesActivity.class, new Intent().putExtra("user_id", 1));
        waitFor(() -> rows(list(reviews)).contains("做工精细，发货快。"));
        click(reviews, R.id.topview_right_layout);
        click(reviews, R.id.txt_delete);
        // With nothing ticked, delete shows a toast and the store keeps its one review.
        assertEquals("请选择需删除的条目", toast());
        assertEquals(1, server.store.count("comments", c -> c.optInt("buy_user_id") == 1));
    }
}
