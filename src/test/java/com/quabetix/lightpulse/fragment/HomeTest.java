/*
 * Tests the home fragment of the main activity. openHome logs in as the buyer and waits for a
 * seeded article in the feed list. tapGrid clicks a home-grid cell and returns the intent it
 * started. Tests seed or edit the store's ads and articles first, then check the feed's order,
 * paging footer, banner and ad-slot targets, click counts, and the URIs or intents the grid cells
 * start.
 */
package com.quabetix.lightpulse.fragment;

import static com.quabetix.lightpulse.server.Store.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.EgMainActivity;
import com.quabetix.lightpulse.activity.WebViewWitesActivity;
import com.quabetix.lightpulse.activity.goods.ReleaseDetailWitesActivity;
import com.quabetix.lightpulse.activity.goods.SearchGoodsWitesActivity;
import com.quabetix.lightpulse.activity.goods.ShopPlaceWitesActivity;
import com.quabetix.lightpulse.activity.mall.HotShopWitesActivity;
import com.quabetix.lightpulse.activity.newShop.ShopHomeWaitActivity;
import com.quabetix.lightpulse.activity.order.OrderDetailWitesActivity;
import com.quabetix.lightpulse.activity.profile.UserPageWitesActivity;
import com.quabetix.lightpulse.activity.shop.ShopArticleDetailWitesActivity;
import com.quabetix.lightpulse.protocol.SHOP;

import org.junit.Test;

/** The home feed, tapping ads, WeChat mini-program sections and the home grid's other links. */
public class HomeTest extends ScreenCase {
    private EgMainActivity main;
    private ListView list;

    private void openHome() throws Exception {
        login(BUYER);
        main = open(EgMainActivity.class);
        list = (ListView) main.findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains("明光灯饰新款水晶吊灯上市"));
    }

    /**
     * The cell's position is passed as both the position and the id.
     */
    private Intent tapGrid(int position) {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.grid_content);
        grid.performItemClick(grid.getChildAt(position), position, position);
        return started();
    }

    @Test
    public void theFeedShowsBannersGridAndPublishedArticlesThenOpensOne() throws Exception {
        openHome();
        ViewPager banners = (ViewPager) main.findViewById(R.id.ad_view).findViewById(R.id.viewpager);
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 4); // 2 banners + 2 loop copies
        assertEquals(View.VISIBLE, main.findViewById(R.id.ad_wonderful_block).getVisibility());
        String feed = rows(list);
        // Comparing indexOf results checks the order of the sections and articles in the feed
        // text.
        assertTrue(feed.indexOf("灯都卖场") < feed.indexOf("优店推荐"));
        assertTrue(feed.indexOf("明光灯饰新款") < feed.indexOf("星辰照明：") && feed.indexOf("星辰照明：") < feed.indexOf("亮点配件灯珠"));
        // Draft articles are left out of the feed.
        assertFalse(feed.contains("草稿"));

        list.performItemClick(null, 3, 0); // rows start after the refresh header and the header
        Intent detail = started();
        assertEquals(ShopArticleDetailWitesActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((SHOP) detail.getSerializableExtra("shop")).article_admin_id);
        // Rebuilding the row at position 3 after the tap shows its title in gray_pressed, the
        // color of an opened article.
        TextView read = (TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.txt_title);
        assertEquals(main.getResources().getColor(R.color.gray_pressed), read.getCurrentTextColor());
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilAllAreShown() throws Exception {
        // Fifteen shown articles by user 4. The test expects them to push the fixture articles
        // over the first page, so the oldest, 旧文0, starts off screen.
        for (int i = 0; i < 15; i++) {
            server.store.insert("articles", "article_admin_id", o("user_id", 4, "article_admin_title", "旧文" + i,
                    "article_admin_time", "2024-01-" + (10 + i) + " 08:00", "article_admin_show", 1));
        }
        openHome();
        assertFalse(rows(list).contains("旧文0"));
        ViewGroup more = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list); // the footer's box
        // The footer's first child has a positive height while more pages remain, and drops to 0
        // once all are loaded.
        assertTrue(more.getChildAt(0).getLayoutParams().height > 0);
        more.performClick();
        waitFor(() -> rows(list).contains("旧文0"));
        assertTrue(rows(list).contains("旧文14"));
        assertEquals(0, more.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void everyKindOfAdOpensItsTargetAndCountsTheClick() throws Exception {
        // Removes the fixture's wonderful ads, so the six seeded below take all six slots.
        server.store.list("ad2").removeIf(a -> "wonderful".equals(a.optString("page")));
        // Parallel arrays: the ad of types[i] should open targets[i], with its link in the keys[i]
        // extra.
        int[] types = {1, 2, 3, 4, 6, 7};
        Class<?>[] targets = {WebViewWitesActivity.class, ShopHomeWaitActivity.class, UserPageWitesActivity.class,
                ReleaseDetailWitesActivity.class, OrderDetailWitesActivity.class, ShopArticleDetailWitesActivity.class};
        String[] keys = {"weburl", "user_id", "user_id", "id", "order_id", "articleid"};
        for (int i = 0; i < 6; i++) {
            // Every ad links to "1" except the first, of type 1, which links to a web URL; sort i
            // puts ad i in slot i.
            server.store.insert("ad2", "keyid", o("page", "wonderful", "isdefault", 1, "status", 1, "sort", i, "type", types[i],
                    "linkdata", i == 0 ? "http://x/a" : "1", "img1", server.baseUrl() + "files/w.png"));
        }
        for (int banner = 1; banner <= 2; banner++) { // both, as the banners turn by themselves
            // Both banners get type 7 with article 2, so whichever banner is current opens the
            // same target.
            server.store.get("ad2", "keyid", banner).put("type", 7).put("linkdata", "2");
        }
        openHome();
        ViewPager banners = (ViewPager) main.findViewById(R.id.ad_view).findViewById(R.id.viewpager);
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 4);
        ((View) banners.getAdapter().instantiateItem(banners, banners.getCurrentItem())).performClick();
        Intent article = started();
        assertEquals(ShopArticleDetailWitesActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(2, article.getIntExtra("articleid", 0));

        int[] slots = {R.id.ad_img1, R.id.ad_img2, R.id.ad_img3, R.id.ad_img4, R.id.ad_img5, R.id.ad_img6};
        // The last slot getting its ad_position tag means all six slots are filled.
        waitFor(() -> main.findViewById(slots[5]).getTag(R.id.ad_position) != null);
        for (int i = 0; i < 6; i++) {
            click(main, slots[i]);
            Intent target = started();
            assertEquals(targets[i].getName(), target.getComponent().getClassName());
            // The first slot is checked against a string URL, and the others against int 1 through
            // autoboxing.
            assertEquals(i == 0 ? "http://x/a" : 1, i == 0 ? target.getStringExtra(keys[i]) : target.getIntExtra(keys[i], 0));
        }
        // Seven ads with one click each: the six slots and one banner.
        waitFor(() -> server.store.where("ad2", a -> a.optInt("clicks") == 1).size() == 7);
    }

    @Test
    public void aBlankAdSlotDoesNothing() throws Exception {
        openHome();
        waitFor(() -> main.findViewById(R.id.ad_img6).getTag(R.id.ad_position) != null); // two ads fill two of six
        click(main, R.id.ad_img6);
        // A blank slot starts no screen, so started() gives null.
        assertEquals(null, started());
    }

    @Test
    public void miniProgramSectionsOpenWeChatAtTheirPage() throws Exception {
        openHome();
        String[] pages = {"pages/site/site", "pages/group/groupBuy", "pages/toushu/toushu"};
        // Grid cells 3, 7 and 8 match pages[0..2] in order.
        int[] cells = {3, 7, 8};
        for (int i = 0; i < 3; i++) {
            Intent wechat = tapGrid(cells[i]);
            // Each opens a weixin-scheme URI with the page in its path query parameter.
            assertEquals("weixin", wechat.getData().getScheme());
            assertEquals(pages[i], wechat.getData().getQueryParameter("path"));
        }
    }

    @Test
    public void theGridAndSearchBarOpenTheirScreens() throws Exception {
        openHome();
        for (int i = 0; i < 3; i++) {
            Intent places = tapGrid(i);
            assertEquals(ShopPlaceWitesActivity.class.getName(), places.getComponent().getClassName());
            // Cells 0 to 2 open the place screen with shop_place_type 1 to 3.
            assertEquals(i + 1, places.getIntExtra("shop_place_type", 0));
        }
        assertEquals(HotShopWitesActivity.class.getName(), tapGrid(9).getComponent().getClassName());
        click(main, R.id.rl_search);
        Intent search = started();
        assertEquals(SearchGoodsWitesActivity.class.getName(), search.getComponent().getClassName());
        // The search bar opens the search screen with type -1 and the HomeSearchBar marker.
        assertEquals(-1, search.getIntExtra("type", 0));
        assertEquals("HomeSearchBar", search.getStringExtra("shopMark"));
    }
}
