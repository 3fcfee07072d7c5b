/*
 * Tests of a shop's dynamics screen, reached from shop 2's home page through its dynamics tab. The
 * dynamics helper opens it as the buyer and waits for a given post. Likes are checked by counting
 * the buyer's rows in the praises table. Comments are written on the comment screen, and the
 * counts then shown on the dynamics screen are checked too. A paging test stores fifteen more
 * posts and loads the rest through the list footer.
 */
package com.quabetix.lightpulse.activity.newShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.Business.DynamicCommentWitesActivity;
import com.quabetix.lightpulse.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** A shop's dynamics — read, like, comment, share — and their paging. */
public class ShopDynameicTest extends ShopCase {
    /**
     * The text of the stored dynamic 1 of shop 2.
     */
    private static final String POST = "五一特惠，全场九折。";

    private ShopDynameicActivity dynamics(String first) throws Exception {
        // Changes shop 2's stored class before its home screen reads it.
        shop(2).put("by_user_class", 2);
        login(BUYER);
        tap(openShop(2, "明光灯饰"), R.id.btn_tab_dynameic);
        ShopDynameicActivity d = open(ShopDynameicActivity.class, next(ShopDynameicActivity.class));
        waitFor(() -> shown(d).contains(first));
        return d;
    }

    /**
     * Counts the buyer's likes of dynamic 1; it should only ever be 0 or 1.
     */
    private int praises() {
        return server.store.count("praises", p -> p.optInt("user_id") == 1 && p.optInt("shop_dynamic_id") == 1);
    }

    @Test
    public void aBuyerLikesCommentsOnAndSharesAShopsPost() throws Exception {
        ShopDynameicActivity d = dynamics(POST);
        tap(d, R.id.bt_like);
        // The like button's text is the like count.
        waitFor(() -> praises() == 1 && "1".equals(text(d, R.id.bt_like)));
        tap(d, R.id.bt_comment);
        DynamicCommentWitesActivity c = open(DynamicCommentWitesActivity.class, next(DynamicCommentWitesActivity.class));
        ListView comments = (ListView) c.findViewById(R.id.lv_content);
        waitFor(() -> rows(comments).contains("还有货吗？"));
        type(c, R.id.edit_content, "周末能发货吗？");
        tap(c, R.id.ll_send);
        waitFor(() -> rows(comments).contains("周末能发货吗？"));
        // Two comments: the one already stored and the one just sent.
        assertEquals(2, server.store.count("dynamic_comments", x -> x.optInt("shop_dynamic_id") == 1));
        // Returning to the dynamics screen shows the new comment count.
        waitFor(() -> "2".equals(text(d, R.id.bt_comment)));
        tap(d, R.id.bt_share);
        // Chooses the first target of the share dialog.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        waitFor(() -> "分享成功".equals(toast()));
    }

    @Test
    public void aSecondTapTakesTheLikeBack() throws Exception {
        ShopDynameicActivity d = dynamics(POST);
        tap(d, R.id.bt_like);
        waitFor(() -> praises() == 1);
        tap(d, R.id.bt_like);
        waitFor(() -> praises() == 0 && "0".equals(text(d, R.id.bt_like)));
    }

    @Test
    public void moreDynamicsLoadFromTheFooter() throws Exception {
        for (int i = 2; i <= 16; i++) {
            // Posts 2 to 16; i % 9 + 1 keeps the day digit between 1 and 9.
            server.store.insert("dynamics", "shop_dynamic_id", Store.o("user_id", 2, "shop_dynamic_content", "新品" + i,
                    "shop_dynamic_pic", "", "shop_dynamic_time", "2024-05-0" + (i % 9 + 1) + " 08:00:00"));
        }
        // 新品16 is the newest post, so it leads the first page.
        ShopDynameicActivity d = dynamics("新品16");
        ListView list = (ListView) d.findViewById(R.id.lv_content);
        // The original post falls beyond the first page.
        assertFalse(rows(list).contains(POST));
        // Scrolling near the end brings the footer into view before it can be tapped.
        list.setSelection(list.getCount() - 2);
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        tap(list, "查看更多");
        waitFor(() -> rows(list).contains(POST));
        // After the last page the footer collapses, which the zero height below confirms.
        list.setSelection(list.getCount() - 2); // the last page's end: its footer row takes no height
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        assertEquals(0, list.getChildAt(list.getChildCount() - 1).getHeight());
    }
}
