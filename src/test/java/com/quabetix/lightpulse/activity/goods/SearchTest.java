/*
 * Tests of the shop search screen, run as the buyer against the test server's store. Each test
 * first calls search, which opens the screen with the given type, shopType and id extras, types
 * the words and fires the keyboard's search action. It then checks the resulting rows by their
 * joined text. The page and list fields are set only by search, so every test must call it before
 * reading them.
 */
package com.quabetix.lightpulse.activity.goods;

import static com.quabetix.lightpulse.server.Store.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.newShop.ShopHomeWaitActivity;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;

import org.json.JSONObject;
import org.junit.Test;

/** Search shops, sorted by grade or by reviews, within a kind of shop or a place, and open one. */
public class SearchTest extends ScreenCase {
    /**
     * Set by search; null until it runs.
     */
    private SearchGoodsWitesActivity page;
    private ListView list;

    /** Opens the search as LinkUtils.toSearchShop does and searches for the words. */
    private void search(int type, int shopType, int id, String words) {
        login(BUYER);
        // The shopMark extra given here comes back as the "marker" extra of the shop screen
        // started from a result row.
        page = open(SearchGoodsWitesActivity.class, new Intent().putExtra("type", type).putExtra("shopType", shopType)
                .putExtra("id", id).putExtra("shopMark", "HomeSearchBar"));
        list = (ListView) page.findViewById(R.id.lv_content);
        type(page, R.id.edit_content, words);
        ((TextView) page.findViewById(R.id.edit_content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * True when each name is found in the text no later than the one after it; with names A, B, C
     * in "A\nB\nC" the checks are 0 ≤ 2 and 2 ≤ 4. A missing later name gives -1, which fails the
     * comparison. A single name is never checked and always passes.
     */
    private static boolean ordered(String text, String... names) {
        for (int i = 1; i < names.length; i++) {
            if (text.indexOf(names[i - 1]) < 0 || text.indexOf(names[i - 1]) > text.indexOf(names[i])) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void searchSortByReviewsAndOpenAShop() throws Exception {
        // Two five-star comments for user 3 lift that shop to the top of the by-reviews order.
        for (int i = 0; i < 2; i++) { // 亮点配件 gets the most good reviews
            server.store.insert("comments", "shop_comment_id", new JSONObject().put("user_id", 3).put("buy_user_id", 1)
                    .put("comment_content", "好").put("comment_star", 5));
        }
        search(-1, -1, -1, "灯");
        // Without a sort chosen, the order asserted here is the screen's first one; the reviews
        // sort below reverses it.
        waitFor(() -> ordered(rows(list), "星辰照明", "明光灯饰", "亮点配件"));
        tap(page, "按好评");
        waitFor(() -> ordered(rows(list), "亮点配件", "明光灯饰", "星辰照明"));
        tap(page, "明光灯饰"); // the second row: the screen shows two
        Intent shop = started();
        assertEquals(ShopHomeWaitActivity.class.getName(), shop.getComponent().getClassName());
        // User 2 is the owner of 明光灯饰, so the intent carries the owner's id.
        assertEquals(2, shop.getIntExtra("user_id", 0));
        assertEquals("HomeSearchBar", shop.getStringExtra("marker"));
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        search(-1, -1, -1, "  ");
        assertEquals("请输入正确内容!", toast());
    }

    @Test
    public void noMatchShowsTheEmptyPage() throws Exception {
        search(-1, -1, -1, "吊扇");
        LoadingPager pager = (LoadingPager) page.findViewById(R.id.loadingPager);
        // State 4 is the pager state this test takes as the empty page.
        waitFor(() -> pager.getState() == 4);
    }

    @Test
    public void fittingsSearchesFindOnlyFittingsShops() throws Exception {
        // Only 亮点配件 may show, so the other shop's kind is filtered out.
        search(0, 1, 0, "灯");
        waitFor(() -> rows(list).contains("亮点配件"));
        assertFalse(rows(list).contains("明光灯饰"));
    }

    @Test
    public void aStreetsSearchFindsOnlyItsShops() throws Exception {
        search(2, -1, 1, "灯");
        waitFor(() -> rows(list).contains("星辰照明"));
        assertFalse(rows(list).contains("明光灯饰"));
    }

    @Test
    public void moreResultsLoadOnRequest() throws Exception {
        for (int i = 0; i < 8; i++) {
            server.store.insert("shops", "shop_id", o("user_id", 10 + i, "shop_name", "灯店" + i, "shop_grade", 0, "by_user_class", 1));
        }
        search(-1, -1, -1, "灯");
        waitFor(() -> rows(list).contains("灯店6"));
        // With the three seeded shops listed before them, 灯店7 is the eleventh shop, past the first
        // page.
        assertFalse(rows(list).contains("灯店7")); // the eleventh: pages hold ten
        // The adapter's last view is a footer whose click asks for the next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> rows(list).contains("灯店7"));
    }
}
