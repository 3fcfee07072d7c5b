/*
 * Robolectric tests for a shop's reviews. The main test walks the whole path: from the shop's
 * description tab to the review list, on to the review form, and back again. Results are handed
 * back by hand with receiveResult, so that the list and the description page reload and reflect
 * the new review. The other two tests check the form's input checks, and that a seller sees the
 * list without the write bar.
 */
package com.quabetix.lightpulse.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.newShop.ShopCase;
import com.quabetix.lightpulse.activity.newShop.ShopDescWitesActivity;
import com.quabetix.lightpulse.activity.order.OrderCommentWitesActivity;

import org.json.JSONObject;
import org.junit.Test;

/** A shop's reviews — read by rating, write one, see it counted. */
public class ShopCommentTest extends ShopCase {

    @Test
    public void aBuyerWritesAReviewThatShowsUnderItsRatingAndInTheCounts() throws Exception {
        login(BUYER);
        // Each screen is opened from the intent its predecessor started, which next checks against
        // the expected class.
        tap(openShop(2, "明光灯饰"), R.id.btn_tab_desc);
        ShopDescWitesActivity desc = open(ShopDescWitesActivity.class, next(ShopDescWitesActivity.class));
        tap(desc, R.id.v_comment);
        Intent toComments = next(ShopCommentWitesActivity.class);
        ShopCommentWitesActivity c = open(ShopCommentWitesActivity.class, toComments);
        ListView list = (ListView) c.findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains("做工精细，发货快。"));
        tap(c, R.id.btn_submit);
        Intent toWrite = next(OrderCommentWitesActivity.class);
        OrderCommentWitesActivity write = open(OrderCommentWitesActivity.class, toWrite);
        ((RatingBar) write.findViewById(R.id.ratingBar)).setRating(3);
        // Three stars set the form title to the middle rating label.
        assertEquals("中评", text(write, R.id.txt_title));
        ((GridView) write.findViewById(R.id.grid_content)).performItemClick(null, 1, 1);
        type(write, R.id.edit_content, "灯很亮，包装一般");
        tap(write, R.id.btn_submit);
        waitFor(write::isFinishing);
        assertEquals("评价成功", toast());
        JSONObject saved = server.store.get("comments", "comment_content", "灯很亮，包装一般");
        assertEquals(3, saved.optInt("comment_star"));
        assertEquals("质量好", saved.optString("comment_label"));

        // Feeding RESULT_OK back to the review list makes it reload. The test waits for the
        // loading text to disappear before switching to the middle-rating filter.
        shadowOf(c).receiveResult(toWrite, Activity.RESULT_OK, new Intent());
        waitFor(() -> !shown(c).contains("加载中"));
        tap(c, R.id.rl_medium);
        waitFor(() -> rows(list).contains("灯很亮，包装一般"));
        // The seeded review is not under the middle filter, so only the new one shows.
        assertFalse(rows(list).contains("做工精细，发货快。"));
        // Giving the description page its own result makes it refresh its review count and
        // percentage.
        shadowOf(desc).receiveResult(toComments, Activity.RESULT_OK, new Intent());
        waitFor(() -> shown(desc).contains("2条评价"));
        assertTrue(shown(desc).contains("50%"));
    }

    @Test
    public void aReviewNeedsStarsAndText() throws Exception {
        login(BUYER);
        OrderCommentWitesActivity write = open(OrderCommentWitesActivity.class, new Intent().putExtra("user_id", 2));
        // The star check runs before the text check. With no stars, the star toast shows; with
        // five stars and no text, the text toast shows.
        tap(write, R.id.btn_submit);
        assertEquals("请选择星级", toast());
        ((RatingBar) write.findViewById(R.id.ratingBar)).setRating(5);
        tap(write, R.id.btn_submit);
        assertEquals("请输入评价内容", toast());
        assertFalse(write.isFinishing());
        // The form stays open and the table still holds its single seeded review.
        assertEquals(1, server.store.count("comments", x -> true));
    }

    @Test
    public void sellersReadReviewsButCannotWriteThem() throws Exception {
        login("13800000004");
        ShopCommentWitesActivity c = open(ShopCommentWitesActivity.class, new Intent().putExtra("user_id", 2));
        waitFor(() -> rows((ListView) c.findViewById(R.id.lv_content)).contains("做工精细，发货快。"));
        // For the seller, the bottom bar holding the write button is GONE, while the existing
        // reviews still load.
        assertEquals(View.GONE, c.findViewById(R.id.ll_bottom).getVisibility());
    }
}
