/*
 * Robolectric tests for the shop-article screen, run against an in-memory server store. Each test
 * calls read to log in and open one article, then drives the screen's views and checks two things:
 * what appears on screen (texts, toasts, list rows, the intent that gets started) and what the
 * store now holds. The tests cover commenting, following and unfollowing the shop, sharing,
 * opening the shop's home, the owner's view, an unknown article, and loading more comments.
 */
package com.quabetix.lightpulse.activity.shop;

import static com.quabetix.lightpulse.server.Store.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.newShop.ShopHomeWaitActivity;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Read a shop article, comment on it, follow the shop, share the article, open the shop. */
public class ShopArticleTest extends ScreenCase {
    private ShopArticleDetailWitesActivity page;
    private ListView comments;

    /**
     * Sets the page and comments fields. Every test must call this before using either field.
     */
    private void read(String mobile, int articleId) {
        login(mobile);
        page = open(ShopArticleDetailWitesActivity.class, new Intent().putExtra("articleid", articleId));
        comments = (ListView) page.findViewById(R.id.lv_content);
    }

    /**
     * Counts the follow rows that link this user to this shop. The follow and unfollow tests read
     * the store's follow state through this.
     */
    private int cols(int userId, int shopId) {
        return server.store.count("cols", c -> c.optInt("user_id") == userId && c.optInt("shop_id") == shopId);
    }

    @Test
    public void readCommentFollowShareAndOpenTheShop() throws Exception {
        read(BUYER, 2);
        // The shop name appears only once the article has loaded, so the WebView's URL is checked
        // after that point; the URL must carry this article's id.
        waitFor(() -> "星辰照明".equals(text(page, R.id.txt_name)));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("share/article?article_id=2"));

        type(page, R.id.edit_content, "样品可以寄吗？");
        click(page, R.id.ll_send);
        waitFor(() -> "评论成功".equals(toast()));
        assertTrue(rows(comments).contains("样品可以寄吗？"));
        // The store files the new comment under article 2 and user id 1, the id the buyer's login
        // writes.
        assertEquals(1, server.store.count("article_comments", c -> c.optInt("article_admin_id") == 2 && c.optInt("user_id") == 1));

        // Before any tap, the button shows the unfollowed label. The tap must flip the label and
        // add exactly one follow row for user 1 and shop 3.
        assertEquals("+关注", text(page, R.id.txt_attention));
        click(page, R.id.txt_attention);
        waitFor(() -> "已关注".equals(text(page, R.id.txt_attention)));
        assertEquals(1, cols(1, 3));

        click(page, R.id.topview_right_layout);
        // Sharing goes through an alert dialog. Clicking its first item must end in the
        // share-success toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "分享成功".equals(toast()));

        click(page, R.id.rl_shop);
        Intent shop = started();
        assertEquals(ShopHomeWaitActivity.class.getName(), shop.getComponent().getClassName());
        // The shop button starts the shop home with user_id 4, the owner of this article's shop.
        assertEquals(4, shop.getIntExtra("user_id", 0));
    }

    @Test
    public void anEmptyCommentIsRefusedWithoutAsking() throws Exception {
        read(BUYER, 1);
        // The test waits for the seeded comment first, so the empty-text check runs on a fully
        // loaded screen.
        waitFor(() -> rows(comments).contains("期待新品！"));
        click(page, R.id.ll_send);
        assertEquals("文字不能为空", toast());
        // The table still holds only its one seeded comment, so the refused comment was never
        // saved.
        assertEquals(1, server.store.list("article_comments").size());
    }

    @Test
    public void aFollowedShopIsUnfollowed() throws Exception {
        read(BUYER, 1);
        waitFor(() -> "已关注".equals(text(page, R.id.txt_attention)));
        click(page, R.id.txt_attention);
        waitFor(() -> "+关注".equals(text(page, R.id.txt_attention)));
        // After unfollowing, no follow row is left for user 1 and shop 1.
        assertEquals(0, cols(1, 1));
    }

    @Test
    public void theOwnerSeesNoFollowButton() throws Exception {
        read(SELLER, 1);
        waitFor(() -> "明光灯饰".equals(text(page, R.id.txt_name)));
        // The owner's follow button is made INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.txt_attention).getVisibility());
    }

    @Test
    public void anUnknownArticleShowsTheFailurePage() throws Exception {
        read(BUYER, 99);
        LoadingPager pager = (LoadingPager) page.findViewById(R.id.loadingPager);
        waitFor(() -> pager.getState() == 3);
    }

    @Test
    public void moreCommentsLoadOnRequest() throws Exception {
        // Adds fifteen comments by user 4 to article 1, ahead of the seeded comment.
        for (int i = 0; i < 15; i++) {
            server.store.insert("article_comments", "article_comment_id", o("article_admin_id", 1, "user_id", 4,
                    "article_comment_content", "评论" + i, "article_comment_time", "2024-05-04 10:00:00"));
        }
        read(BUYER, 1);
        waitFor(() -> rows(comments).contains("评论0"));
        // The first load shows an inserted comment but not the seeded one.
        assertTrue(!rows(comments).contains("期待新品！"));
        // Builds the view for the adapter's last item and clicks it, which asks for more comments.
        comments.getAdapter().getView(comments.getAdapter().getCount() - 1, null, comments).performClick();
        waitFor(() -> rows(comments).contains("期待新品！"));
    }
}
