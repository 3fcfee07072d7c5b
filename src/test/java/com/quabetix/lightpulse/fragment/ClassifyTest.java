/*
 * Tests category browsing. openCategories logs in as the buyer and opens the main activity's
 * category tab. shopsOf opens the shops screen directly, with a HOME_CLASSIFY extra that carries
 * only an id and a name. The shops show in a grid wrapped by LRecyclerViewAdapter, so logos counts
 * items in the inner adapter and tapLogo adds one to the position for the refresh header. Tests
 * seed the store with ads, shop categories and extra shops before opening screens, then check logo
 * counts and the intents started.
 */
package com.quabetix.lightpulse.fragment;

import static com.quabetix.lightpulse.server.Store.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.EgMainActivity;
import com.quabetix.lightpulse.activity.goods.ClassifyDetailWitesActivity;
import com.quabetix.lightpulse.activity.newShop.ShopHomeWaitActivity;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.protocol.HOME_CLASSIFY;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Browse the categories, then the shops of one (filtered by kind of place), and open a shop. */
public class ClassifyTest extends ScreenCase {
    /**
     * Set by openCategories for the tests that start from the category tab.
     */
    private EgMainActivity main;

    private void openCategories() throws Exception {
        login(BUYER);
        main = open(EgMainActivity.class);
        click(main, R.id.tab_classify);
        waitFor(() -> shown(main).contains("欧式水晶灯"));
    }

    private ClassifyDetailWitesActivity shopsOf(int categoryId, String name) {
        // Only the id and name are set; nothing else on the object is filled in.
        HOME_CLASSIFY c = new HOME_CLASSIFY();
        c.category_id = categoryId;
        c.category_name = name;
        return open(ClassifyDetailWitesActivity.class, new Intent().putExtra("classify", c));
    }

    /** The shops' logos in the grid (no names are shown): their count, then tapping one. */
    private static int logos(ClassifyDetailWitesActivity shops) {
        RecyclerView grid = (RecyclerView) shops.findViewById(R.id.grid_content);
        // Gives -1 while the grid has no adapter yet, so waitFor keeps polling instead of failing.
        // The inner adapter's count leaves out the header and footer rows the wrapper adds.
        return grid.getAdapter() == null ? -1 : ((LRecyclerViewAdapter) grid.getAdapter()).getInnerAdapter().getItemCount();
    }

    private static Intent tapLogo(ClassifyDetailWitesActivity shops, int i) {
        RecyclerView grid = (RecyclerView) shops.findViewById(R.id.grid_content);
        // Only laid-out children are searched; if position i+1 is off screen, nothing is clicked.
        for (int c = 0; c < grid.getChildCount(); c++) {
            if (grid.getChildAdapterPosition(grid.getChildAt(c)) == i + 1) { // after the refresh header
                grid.getChildAt(c).performClick();
            }
        }
        return started();
    }

    @Test
    public void pickAChildCategoryThenAShop() throws Exception {
        openCategories();
        // This fittings category is not among the shown categories.
        assertFalse(shown(main).contains("灯珠")); // a fittings category
        tap(main, "欧式水晶灯");
        Intent next = started();
        assertEquals(ClassifyDetailWitesActivity.class.getName(), next.getComponent().getClassName());
        // The tapped child category passes its id, 3, in the classify extra.
        assertEquals(3, ((HOME_CLASSIFY) next.getSerializableExtra("classify")).category_id);

        ClassifyDetailWitesActivity shops = open(ClassifyDetailWitesActivity.class, next);
        waitFor(() -> logos(shops) == 1);
        assertEquals("欧式水晶灯", text(shops, R.id.navigationbar_title));
        Intent shop = tapLogo(shops, 0);
        assertEquals(ShopHomeWaitActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(2, shop.getIntExtra("user_id", 0));
        // The marker extra names the screen the shop was opened from.
        assertEquals("Dengdetail", shop.getStringExtra("marker"));
    }

    @Test
    public void aParentWithoutChildrenShowsTheEmptyPage() throws Exception {
        openCategories();
        tap(main, "吸顶灯");
        LoadingPager pager = (LoadingPager) main.findViewById(R.id.loadingPager);
        waitFor(() -> pager.getState() == 4);
    }

    @Test
    public void aCategorysRecommendedAdOpensItsTarget() throws Exception {
        // A recommend ad on the mainclassify page with key 1. Its type is 2 and its linkdata is
        // "4", which the test expects to open the shop of user 4.
        server.store.insert("ad2", "keyid", o("page", "mainclassify", "pagekey", "1", "pagetag", "recommend", "status", 1,
                "type", 2, "linkdata", "4", "img1", "x.png"));
        openCategories();
        View grid = main.findViewById(R.id.grid_child_classify);
        // The recommend block sits inside the child-category grid and may not exist until it
        // loads, hence the null check.
        waitFor(() -> grid.findViewById(R.id.block_recommend) != null && grid.findViewById(R.id.block_recommend).isShown());
        grid.findViewById(R.id.ad_img1).performClick();
        Intent shop = started();
        assertEquals(4, shop.getIntExtra("user_id", 0));
        assertEquals("AD_mainclassify", shop.getStringExtra("marker"));
    }

    @Test
    public void theShopsFilterByKindOfPlace() throws Exception {
        // Adding shop 3 to category 3 gives that category two shops.
        server.store.get("shops", "shop_id", 3).put("cats", new JSONArray("[3]"));
        login(BUYER);
        ClassifyDetailWitesActivity shops = shopsOf(3, "欧式水晶灯");
        waitFor(() -> logos(shops) == 2);
        click(shops, R.id.topview_right_layout);
        // The top-right layout opens a popup of place kinds, and tapping one filters the grid.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "灯都街铺");
        waitFor(() -> logos(shops) == 1);
        assertEquals(4, tapLogo(shops, 0).getIntExtra("user_id", 0));
        for (int i = 0; i < 15; i++) { // a second page of street shops: it keeps the filter (a mall's shop would come too)
            server.store.insert("shops", "shop_id", o("user_id", 4, "shop_name", "街铺" + i, "shop_street_id", 1, "cats", new JSONArray("[3]")));
        }
        click(shops, R.id.topview_right_layout);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "灯都街铺");
        // There are now sixteen street shops in category 3: the one already there plus fifteen new
        // ones. The first page shows fifteen of them.
        waitFor(() -> logos(shops) == 15);
        ((RecyclerView) shops.findViewById(R.id.grid_content)).smoothScrollToPosition(16);
        // Scrolling past the end loads the next page. Sixteen means the filter held, since shop 3,
        // from a mall, would have made it seventeen.
        waitFor(() -> logos(shops) == 16);
    }

    @Test
    public void aCategoryShowsItsOwnAdsOnly() throws Exception {
        // A subclassify ad with key 1, expected to show only on category 1's screen.
        server.store.insert("ad2", "keyid", o("page", "subclassify", "pagekey", "1", "status", 1, "type", 0, "img1", "x.png"));
        login(BUYER);
        View ads = shopsOf(1, "水晶灯").findViewById(R.id.ad_view);
        View none = shopsOf(3, "欧式水晶灯").findViewById(R.id.ad_view);
        waitFor(() -> ads.getVisibility() == View.VISIBLE && none.getVisibility() == View.GONE);
    }
}
