/*
 * Tests of the screen listing shop places of one kind, which is chosen by the shop_place_type
 * extra. The places helper logs in as the buyer and opens that screen. One test follows a mall
 * into its shop list. Others cover a kind emptied from the store and loading a second page by
 * scrolling.
 */
package com.quabetix.lightpulse.activity.goods;

import static com.quabetix.lightpulse.server.Store.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.fitting.FittingShopPlaceActivity;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;

import org.junit.Test;

/** Browse the shop places of a kind (malls, streets, companies by city) and open one (a street: StreetTest). */
public class ShopPlaceTest extends ScreenCase {
    /**
     * Kind 1 is used for lamp malls, kind 2 for streets and kind 3 for a kind emptied in the test.
     */
    private ShopPlaceWitesActivity places(int type) {
        login(BUYER);
        return open(ShopPlaceWitesActivity.class, new Intent().putExtra("shop_place_type", type));
    }

    @Test
    public void theMallsOfLampsAreListedAndOneOpens() throws Exception {
        ShopPlaceWitesActivity page = places(1);
        waitFor(() -> shown(page).contains("古镇灯饰城"));
        assertEquals("灯都卖场", text(page, R.id.navigationbar_title));
        assertFalse(shown(page).contains("古镇配件城")); // a fittings mall
        tap(page, "古镇灯饰城");
        Intent mall = started();
        assertEquals(FittingShopPlaceActivity.class.getName(), mall.getComponent().getClassName());
        FittingShopPlaceActivity shops = open(FittingShopPlaceActivity.class, mall);
        waitFor(() -> shown(shops).contains("明光灯饰"));
        // The trailing line break matches the mall's name standing on its own line above its
        // shops.
        assertTrue(shown(shops).contains("古镇灯饰城\n"));
        assertFalse(shown(shops).contains("星辰照明")); // on a street, not in the mall
    }

    @Test
    public void aKindWithoutPlacesShowsTheEmptyPage() throws Exception {
        // Deleting every stored place of kind 3 leaves that kind nothing to list.
        server.store.list("places").removeIf(p -> p.optInt("type") == 3);
        ShopPlaceWitesActivity page = places(3);
        LoadingPager pager = (LoadingPager) page.findViewById(R.id.loadingPager);
        waitFor(() -> pager.getState() == 4);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        for (int i = 1; i <= 20; i++) {
            // Twenty extra streets of kind 2, sorted after each other by sort values 11 to 30.
            server.store.insert("places", "id", o("type", 2, "shoptype", 0, "sort", 10 + i, "cate_street_id", 10 + i, "cate_street", "街" + i));
        }
        ShopPlaceWitesActivity page = places(2);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_content);
        // The first page fills 22 adapter items, the header and footer around twenty places, so
        // more remain on the server.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 22); // header + 20 + footer
        // Reaching the footer at position 21 triggers the next request, which adds one item.
        list.smoothScrollToPosition(21);
        waitFor(() -> list.getAdapter().getItemCount() == 23);
    }
}
