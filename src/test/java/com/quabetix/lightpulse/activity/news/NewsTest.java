/*
 * Robolectric tests for industry news reached from the main screen's topic tab: the news list, an
 * article with its web content, and posting, copying, deleting and liking comments. article()
 * opens an article, keeps its comment list in the reviews field and waits for the seeded comment
 * 内容很实用。, so later steps in each test read that same list. menu() turns the latest alert dialog's
 * items into strings, so a comment's action menu can be compared as a whole. After each action,
 * the news_reviews and nices tables in the store are checked.
 */
package com.quabetix.lightpulse.activity.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.EgMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Industry news from the topic tab — list, article, comments and their likes. */
public class NewsTest extends ScreenCase {

    /**
     * Set by article() and read by the test steps that follow it; it stays null until article()
     * has run in the current test.
     */
    private ListView reviews;

    private NewsDetailWitesActivity article(Intent intent) throws Exception {
        NewsDetailWitesActivity detail = open(NewsDetailWitesActivity.class, intent);
        reviews = (ListView) detail.findViewById(R.id.lv_content);
        waitFor(() -> rows(reviews).contains("内容很实用。"));
        return detail;
    }

    /**
     * Reads the labels of the most recent alert dialog as plain strings, so a whole menu can be
     * compared with assertArrayEquals.
     */
    private static String[] menu() {
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        String[] out = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            out[i] = items[i].toString();
        }
        return out;
    }

    @Test
    public void readNewsFromTheTopicTabThenCommentAndLikeAComment() throws Exception {
        login(BUYER);
        EgMainActivity main = open(EgMainActivity.class);
        click(main, R.id.tab_topic);
        ListView following = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView()
                .findViewById(R.id.lv_contents);
        waitFor(() -> rows(following).contains("2024灯饰行业展会回顾"));
        View head = row(following, "2024灯饰行业展会回顾");
        ((ViewGroup) ((ViewGroup) head.findViewById(R.id.lv_news)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(1, started().getIntExtra("newsId", 0));

        head.findViewById(R.id.btn_news_more).performClick();
        NewsListActivity news = open(NewsListActivity.class, started());
        ListView list = (ListView) news.findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains("古镇灯博会盛况"));
        // 灯泡的笑话 must not appear in the industry news list.
        assertFalse(rows(list).contains("灯泡的笑话"));
        list.performItemClick(null, 2, 0);
        NewsDetailWitesActivity detail = article(started());
        waitFor(() -> shown(detail).contains("2024灯饰行业展会回顾"));
        // The article body is a web view loaded from the server's share page for keyid 1.
        assertEquals(server.baseUrl() + "php/share/news?keyid=1",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());

        type(detail, R.id.edit_content, "很有帮助");
        click(detail, R.id.ll_send);
        waitFor(() -> "评论成功".equals(toast()));
        assertTrue(rows(reviews).contains("很有帮助"));
        // The new comment is stored with userid 1, the logged-in buyer.
        assertEquals(1, server.store.get("news_reviews", "content", "很有帮助").getInt("userid"));

        row(reviews, "内容很实用。").findViewById(R.id.v_nice).performClick();
        // A like raises the count to 1 and writes one nices row; tapping again undoes it, so the
        // count returns to 0 and the table is empty.
        waitFor(() -> text(row(reviews, "内容很实用。"), R.id.txt_nice_count).equals("1"));
        assertEquals(1, server.store.count("nices", n -> n.optInt("targetid") == 1 && n.optInt("userid") == 1));
        row(reviews, "内容很实用。").findViewById(R.id.v_nice).performClick();
        waitFor(() -> text(row(reviews, "内容很实用。"), R.id.txt_nice_count).equals("0"));
        assertEquals(0, server.store.count("nices", n -> true));
    }

    @Test
    public void othersCommentsAreMaskedAndOnlyCopiedOwnOnesMayBeDeleted() throws Exception {
        login(BUYER);
        NewsDetailWitesActivity detail = article(new Intent().putExtra("newsId", 1));
        // Another user's name is masked to its first character followed by **.
        assertEquals("李**", text(row(reviews, "内容很实用。"), R.id.txt_name));
        reviews.performItemClick(null, 2, 0);
        // Someone else's comment offers only 复制 (copy); choosing it puts the comment text into the
        // input box.
        assertArrayEquals(new String[]{"复制"}, menu());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("内容很实用。", text(detail, R.id.edit_content));

        // Sending the copied text posts it as the buyer's own comment, which then sits at position
        // 2 and offers both 复制 and 删除.
        click(detail, R.id.ll_send);
        waitFor(() -> rows(reviews).contains("张三"));
        reviews.performItemClick(null, 2, 0);
        assertArrayEquals(new String[]{"复制", "删除"}, menu());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> !rows(reviews).contains("张三"));
        // After the delete, only the seeded comment remains in the store.
        assertEquals(1, server.store.list("news_reviews").size());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        login(BUYER);
        NewsDetailWitesActivity detail = article(new Intent().putExtra("newsId", 1));
        // Whitespace-only text counts as empty: a toast is shown and no comment is stored.
        type(detail, R.id.edit_content, "  ");
        click(detail, R.id.ll_send);
        assertEquals("文字不能为空", toast());
        assertEquals(1, server.store.list("news_reviews").size());
    }
}
