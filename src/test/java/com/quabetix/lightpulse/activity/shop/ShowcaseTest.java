/*
 * Robolectric tests for a shop's enterprise showcase, viewed by buyers. Before login, enterprise
 * switches three flag fields on shop 2's store row, then opens the shop and waits for its
 * main-products text. showcase also opens the showcase section and, when asked, one of its tabs.
 * The tests then exercise the password-locked and area-restricted albums, the columns and their
 * comments, the certificates list, the introduction, store-photo and works tabs, and the refusal
 * shown to an uncertified user.
 */
package com.quabetix.lightpulse.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.mall.MallCertificateWitesActivity;
import com.quabetix.lightpulse.activity.newShop.ShopCase;
import com.quabetix.lightpulse.activity.newShop.ShopHomeWaitActivity;
import com.quabetix.lightpulse.protocol.SHOP_ALBUM;
import com.quabetix.lightpulse.server.Store;

import org.junit.Test;

/** The enterprise showcase of an old-style shop — albums (one behind a password), columns, certificates. */
public class ShowcaseTest extends ShopCase {

    /** The seller's shop as an old-style diamond enterprise. */
    private ShopHomeWaitActivity enterprise(String mobile) throws Exception {
        // These fields must be set before the shop page loads, since the page is laid out from
        // them.
        shop(2).put("shop_advanced", 0).put("by_user_class", 0).put("shop_grade", 2);
        login(mobile);
        ShopHomeWaitActivity home = openShop(2, "明光灯饰");
        waitFor(() -> shown(home).contains("主营产品：水晶灯"));
        return home;
    }

    /** The enterprise's showcase ("时尚卖场") on one of its tabs (0: the first). */
    private ShopHomeWaitActivity showcase(String mobile, int tab) throws Exception {
        ShopHomeWaitActivity home = enterprise(mobile);
        tap(home, R.id.txt_fashion_seller);
        // tab is a view id; 0 stays on the first tab.
        if (tab != 0) {
            tap(home, tab);
        }
        return home;
    }

    private AdapterView<?> albums(ShopHomeWaitActivity home) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.grid_product);
        // Returns the album grid once the album list has loaded.
        waitFor(() -> rows(grid).contains("工程案例"));
        return grid;
    }

    @Test
    public void aBuyerOpensAnAlbumWithItsPassword() throws Exception {
        // Gives album 2 one picture, so the goods grid has an item to open after the password is
        // accepted.
        server.store.insert("album_pics", "shop_album_pic_id", Store.o("shop_album_id", 2, "user_id", 2,
                "album_pic_url", server.baseUrl() + "files/case1.png", "album_pic_time", "2024-05-06 10:00:00", "is_recommend", 0));
        ShopHomeWaitActivity home = showcase(BUYER, R.id.tab_three);
        pick(albums(home), "工程案例");
        // 888888 is accepted; the wrong-password test shows that another code is refused with a
        // toast.
        typeCode("888888");
        ShopAllGoodsWitesActivity goods = open(ShopAllGoodsWitesActivity.class, next(ShopAllGoodsWitesActivity.class));
        // The inserted picture's time shows reformatted on the goods screen. The picture then
        // opens at position 0, and the counter shows one of one.
        waitFor(() -> shown(goods).contains("2024年05月06日"));
        ((AdapterView<?>) goods.findViewById(R.id.grid_content)).performItemClick(null, 0, 0);
        Intent detail = next(AlbumImgDetailWitesActivity.class);
        assertEquals(0, detail.getIntExtra("position", -1));
        AlbumImgDetailWitesActivity picture = open(AlbumImgDetailWitesActivity.class, detail);
        assertTrue(shown(picture).contains("1/1"));
    }

    @Test
    public void theEnterpriseHomeShowsItsIntroductionStorePhotosAndWorks() throws Exception {
        ShopHomeWaitActivity home = enterprise(BUYER);
        assertTrue(shown(home).contains("水晶灯、吸顶灯源头工厂"));
        tap(home, R.id.tab_two);
        // The store-photo grid on the second tab holds one item. The first works item on the third
        // tab opens a detail whose album's first image is the seeded album1 file.
        assertEquals(1, ((AdapterView<?>) home.findViewById(R.id.grid_shop)).getAdapter().getCount());
        tap(home, R.id.tab_three);
        ((AdapterView<?>) home.findViewById(R.id.grid_shop_product)).performItemClick(null, 0, 0);
        SHOP_ALBUM works = (SHOP_ALBUM) next(AlbumImgDetailWitesActivity.class).getSerializableExtra("shop_album");
        assertEquals(server.baseUrl() + "files/album1.png", works.img_list.get(0).album_pic_url);
    }

    @Test
    public void aWrongAlbumPasswordIsRefused() throws Exception {
        ShopHomeWaitActivity home = showcase(BUYER, R.id.tab_three);
        pick(albums(home), "工程案例");
        typeCode("111111");
        waitFor(() -> "相册密码错误".equals(toast()));
        assertNull(started());
    }

    @Test
    public void anAlbumClosedToTheBuyersAreaIsRefused() throws Exception {
        // Restricting album 1 to a province with power 2 makes the buyer's pick refused, and no
        // screen starts.
        server.store.get("albums", "shop_album_id", 1).put("shop_album_power", 2).put("shop_album_province_id", 440000);
        ShopHomeWaitActivity home = showcase(BUYER, R.id.tab_three);
        pick(albums(home), "水晶灯系列");
        waitFor(() -> "该相册对您所在地区不开放".equals(toast()));
        assertNull(started());
    }

    @Test
    public void aBuyerReadsAColumnAndCommentsOnIt() throws Exception {
        ShopHomeWaitActivity home = showcase(BUYER, R.id.tab_two);
        ListView columns = (ListView) home.findViewById(R.id.list_information);
        waitFor(() -> rows(columns).contains("水晶灯保养"));
        pick(columns, "水晶灯保养");
        Intent i = next(ShopColumnDetailWitesActivity.class);
        // The extra defaults to true here, so reading false shows the list sets it explicitly.
        assertFalse(i.getBooleanExtra("ismy", true));
        ShopColumnDetailWitesActivity column = open(ShopColumnDetailWitesActivity.class, i);
        ListView comments = (ListView) column.findViewById(R.id.lv_content);
        // The column's WebView sits inside the comment list, so it is looked up there. It must
        // load the column page for column 1.
        WebView page = (WebView) comments.findViewById(R.id.webView);
        waitFor(() -> (server.baseUrl() + "php/page/column?shop_column_id=1").equals(shadowOf(page).getLastLoadedUrl()));
        type(column, R.id.edit_content, "学到了");
        tap(column, R.id.ll_send);
        waitFor(() -> rows(comments).contains("学到了"));
        // The comment shows in the list and is stored for column 1 and user 1.
        assertEquals(1, server.store.count("column_comments", c -> c.optInt("shop_column_id") == 1 && c.optInt("user_id") == 1));
    }

    @Test
    public void theCertificatesTabListsTheShopsCertificates() throws Exception {
        // The certificate field holds comma-joined URLs; two URLs give two list rows.
        server.user(SELLER).put("user_certificate", server.baseUrl() + "files/cert1.png," + server.baseUrl() + "files/cert2.png");
        ShopHomeWaitActivity home = showcase(BUYER, 0);
        assertEquals(2, ((ListView) home.findViewById(R.id.lv_aptitude)).getAdapter().getCount());
    }

    @Test
    public void anUncertifiedBuyerIsSentToCertification() throws Exception {
        // A user added with 0 is refused with a toast, and next must find the certification screen
        // started.
        server.addUser("13900000006", "123456", 0);
        showcase("13900000006", 0);
        assertEquals("您未认证不能查看", toast());
        next(MallCertificateWitesActivity.class);
    }
}
