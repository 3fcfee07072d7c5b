/*
 * Robolectric tests for the buttons and tabs on the shop page and for the screens they lead to.
 * Most tests log in as the buyer and open shop 2 through brightShop. Some first change that shop's
 * record through shop(...), or its owner's through server.user(...), so the screen takes another
 * branch: no coordinates, factory guide images, a panorama URL, or no chat account. After each
 * tap, the test checks the intent the activity queued, using next or waitStarted, and often opens
 * that intent as a real activity to test the following screen. Assertions cover intent actions and
 * extras, toasts, visible text and the chat SDK's stored conversation.
 */
package com.quabetix.lightpulse.activity.newShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.quabetix.hyphenate.hxim.ui.ChatActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.Business.BusinessHomeMapActivity;
import com.quabetix.lightpulse.activity.ImageListWitesActivity;
import com.quabetix.lightpulse.activity.WebViewWitesActivity;
import com.quabetix.lightpulse.activity.goods.ReleaseDetailWitesActivity;
import com.quabetix.lightpulse.activity.goods.UserReleaseMessageWitesActivity;
import com.quabetix.lightpulse.activity.product.ProductWitesActivity;
import com.quabetix.lightpulse.protocol.IMG;
import com.quabetix.lightpulse.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** What the shop page's tabs and buttons open (profile, map, panorama, chat, dealer posts). */
public class ShopTabsTest extends ShopCase {

    /**
     * Shared entry point that logs in as BUYER and opens shop 2. Tests that alter shop 2 do so
     * before calling it, so the page loads the altered record.
     */
    private ShopHomeWaitActivity brightShop() throws Exception {
        login(BUYER);
        return openShop(2, "明光灯饰");
    }

    @Test
    public void theProfileShowsTheShopAndDialsAChosenNumber() throws Exception {
        tap(brightShop(), R.id.btn_tab_desc);
        ShopDescWitesActivity desc = open(ShopDescWitesActivity.class, next(ShopDescWitesActivity.class));
        String s = shown(desc);
        // The profile must show the seeded company name, address, main and related products, one
        // review and a 100% figure.
        assertTrue(s, s.contains("企业名称：明光灯饰") && s.contains("地址：古镇灯饰城A区12号") && s.contains("主营产品：水晶灯")
                && s.contains("配套产品：吸顶灯") && s.contains("1条评价") && s.contains("100%"));
        tap(desc, R.id.txt_shop_tel);
        // Tapping the phone field shows a chooser on the top view. Choosing the landline starts
        // ACTION_DIAL, which only prefills tel:0760-2200001 and places no call.
        tap(topView(), "0760-2200001");
        Intent dial = waitStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0760-2200001", dial.getDataString());
        tap(desc, R.id.txt_shop_desc_more);
        // The "more" link opens the web view on the server's share page for shop_id 1.
        assertEquals(server.baseUrl() + "php/share/shop?shop_id=1", next(WebViewWitesActivity.class).getStringExtra("weburl"));
    }

    @Test
    public void theMapTabNavigatesToTheShopsCoordinates() throws Exception {
        tap(brightShop(), R.id.btn_tab_map);
        ShopMapActivity map = open(ShopMapActivity.class, next(ShopMapActivity.class));
        tap(map, R.id.topview_right_layout);
        Intent nav = waitStarted();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // The navigate button starts a geo: URI built from the stored latitude 22.61 and longitude
        // 113.19, followed by a query part.
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("geo:22.61,113.19?q="));
    }

    @Test
    public void aShopWithoutCoordinatesIsLookedUpByItsAddress() throws Exception {
        // Zero latitude and longitude count as no coordinates, so the map screen tries the address
        // instead. Here that lookup fails, a toast reports it and the navigate button is hidden.
        shop(2).put("lat", 0).put("lng", 0);
        tap(brightShop(), R.id.btn_tab_map);
        ShopMapActivity map = open(ShopMapActivity.class, next(ShopMapActivity.class));
        waitFor(() -> "抱歉，地址检索失败".equals(toast()));
        assertEquals(View.GONE, map.findViewById(R.id.topview_right_layout).getVisibility());
    }

    @Test
    public void aFactoryShowsItsGuideImages() throws Exception {
        String guide = server.baseUrl() + "files/guide1.png," + server.baseUrl() + "files/guide2.png";
        // by_user_class 2 makes the page treat shop 4 as a factory: the map tab is relabelled 导视图
        // and opens the street-map screen. shop_map holds the guide image URLs joined by a comma.
        shop(4).put("by_user_class", 2).put("shop_map", guide);
        login(BUYER);
        ShopHomeWaitActivity home = openShop(4, "星辰照明");
        assertEquals("导视图", text(home, R.id.txt_map));
        tap(home, R.id.btn_tab_map);
        ShopStreetMapActivity map = open(ShopStreetMapActivity.class, next(ShopStreetMapActivity.class));
        ViewGroup pictures = (ViewGroup) map.findViewById(R.id.ll_content);
        // Two comma-separated URLs give two picture views. Tapping the second opens the image
        // viewer at position 1, with that URL as child 1 of the passed IMG.
        assertEquals(2, pictures.getChildCount());
        pictures.getChildAt(1).performClick();
        Intent big = next(ImageListWitesActivity.class);
        assertEquals(1, big.getIntExtra("position", -1));
        assertEquals(server.baseUrl() + "files/guide2.png", ((IMG) big.getSerializableExtra("img")).child_list.get(1).img_url);
    }

    @Test
    public void theOldStyleGuideOpensTheMapScreen() throws Exception {
        // shop_cate_class 3 with shop_grade 1 gives shop 3 the old-style guide entry. Tapping it
        // and then the jump button opens the business map screen, which toasts that no address is
        // available.
        shop(3).put("shop_cate_class", 3).put("shop_grade", 1);
        login(BUYER);
        ShopHomeWaitActivity home = openShop(3, "亮点配件");
        tap(home, R.id.txt_guide_image);
        tap(home, R.id.txt_jump);
        open(BusinessHomeMapActivity.class, next(BusinessHomeMapActivity.class));
        assertEquals("抱歉，暂无地址信息", toast());
    }

    @Test
    public void thePanoramaOpensInTheWebView() throws Exception {
        String pano = server.baseUrl() + "files/pano1.jpg";
        // With shop_360url set, the panorama image opens the web view titled 全景 on exactly that
        // URL.
        shop(2).put("shop_360url", pano);
        tap(brightShop(), R.id.img_full);
        Intent web = next(WebViewWitesActivity.class);
        assertEquals("全景", web.getStringExtra("webtitle"));
        assertEquals(pano, web.getStringExtra("weburl"));
    }

    @Test
    public void aChatWithTheShopKeepsTheMessageInTheConversation() throws Exception {
        ShopHomeWaitActivity home = brightShop();
        // The chat tab is tapped only after the "new" fragment reports shopUser loaded. The chat
        // intent is then checked for the seller's chat id and nickname.
        waitLoaded(home.getSupportFragmentManager().findFragmentByTag("new"), "shopUser");
        tap(home, R.id.btn_tab_chat);
        Intent i = next(ChatActivity.class);
        assertEquals("lp13800000002", i.getStringExtra("userId"));
        assertEquals("李四", i.getStringExtra("nick_name"));
        ChatActivity chat = open(ChatActivity.class, i);
        type(chat, R.id.edit_content, "请问有现货吗？");
        tap(chat, R.id.btn_send);
        // A sent message must appear both in the chat list and as the last message of that
        // conversation in the chat SDK.
        assertTrue(rows((ListView) chat.findViewById(R.id.lv_content)).contains("请问有现货吗？"));
        assertEquals("请问有现货吗？", ((EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation("lp13800000002").getLastMessage().getBody()).getMessage());
    }

    @Test
    public void aProductPageChatsWithItsSeller() throws Exception {
        login(BUYER);
        ProductWitesActivity product = open(ProductWitesActivity.class, new Intent().putExtra("productId", 1));
        waitFor(() -> shown(product).contains("欧式水晶吊灯"));
        tap(product, R.id.ll_chat);
        assertEquals("lp13800000002", next(ChatActivity.class).getStringExtra("userId"));
    }

    @Test
    public void aShopWithoutChatRefusesIt() throws Exception {
        // An empty hx_username on the shop owner means chat is refused: the tap only toasts and
        // starts no activity.
        server.user(SELLER).put("hx_username", "");
        tap(brightShop(), R.id.btn_tab_chat);
        assertEquals("该厂家未开通此功能", toast());
        assertNull(started());
    }

    @Test
    public void aDealersTabListsItsPostsForSale() throws Exception {
        // Inserts three posts: two by user 2 (types 21 and 20) and one by user 4 (type 21). The
        // dealer tab asks for type 21, so only user 2's 出售水晶灯配件 should be listed.
        for (Object[] p : new Object[][]{{2, 21, "出售水晶灯配件"}, {2, 20, "求购灯珠"}, {4, 21, "出售落地灯灯杆"}}) {
            server.store.insert("releases", "article_user_id", Store.o("user_id", p[0], "sendtype", p[1], "article_user_title", p[2],
                    "article_user_content", "详询", "article_user_class", 0, "article_user_time", Store.secs(), "is_show", 1));
        }
        // Grants location and storage permissions on the application up front, so permission
        // checks along this flow pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        tap(brightShop(), R.id.btn_tab_dynameic);
        Intent i = next(UserReleaseMessageWitesActivity.class);
        assertEquals(21, i.getIntExtra("type", 0));
        UserReleaseMessageWitesActivity posts = open(UserReleaseMessageWitesActivity.class, i);
        ListView list = (ListView) posts.findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains("出售水晶灯配件"));
        assertFalse(rows(list).contains("求购灯珠") || rows(list).contains("出售落地灯灯杆"));
        // Clicking position 1 must open the detail for the id the store assigned to 出售水晶灯配件; the
        // id is read back rather than hard-coded.
        list.performItemClick(null, 1, 1);
        int id = server.store.get("releases", "article_user_title", "出售水晶灯配件").optInt("article_user_id");
        assertEquals(id, next(ReleaseDetailWitesActivity.class).getIntExtra("id", 0));
    }
}
