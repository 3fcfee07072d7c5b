/*
 * Tests the recommended-shop list, run as the buyer after two follows are stored for shop 3. The
 * test checks the order of the three seeded shops by the positions of their names in the joined
 * row text. It then taps 星辰照明 and checks that shop's home screen is started with the owner's id
 * and the "HotWeek" marker.
 */
package com.quabetix.lightpulse.activity.mall;

import static com.quabetix.lightpulse.server.Store.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.newShop.ShopHomeWaitActivity;

import org.junit.Test;

/** Recommended shops, the most followed first, open one. */
public class HotShopTest extends ScreenCase {
    @Test
    public void theMostFollowedShopsComeFirstAndOpen() throws Exception {
        // Users 2 and 3 each follow shop 3, giving it two followers.
        for (int fan = 2; fan <= 3; fan++) {
            server.store.insert("cols", "id", o("user_id", fan, "shop_id", 3));
        }
        login(BUYER);
        HotShopWitesActivity page = open(HotShopWitesActivity.class);
        ListView list = (ListView) page.findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains("亮点配件"));
        String shops = rows(list);
        // Each name's index in the joined rows gives its place in the list.
        assertTrue(shops.indexOf("星辰照明") < shops.indexOf("明光灯饰") && shops.indexOf("明光灯饰") < shops.indexOf("亮点配件"));
        tap(page, "星辰照明");
        Intent shop = started();
        assertEquals(ShopHomeWaitActivity.class.getName(), shop.getComponent().getClassName());
        // User 4 owns 星辰照明.
        assertEquals(4, shop.getIntExtra("user_id", 0));
        assertEquals("HotWeek", shop.getStringExtra("marker"));
    }
}
