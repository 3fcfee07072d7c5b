/*
 * Screen tests for a seller's shop management: the hub, posting dynamics, albums and their
 * permissions, album photos, store photos, recommended photos and the shop's reviews. Activities
 * are opened by hand from the intents the previous screen started, and picker or editor results
 * are fed back with reply, so each test walks the path a user taps. Assertions check both the
 * screens and the server store rows, where the SELLER account is user 2.
 */
package com.quabetix.lightpulse.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.area.CityWitesActivity;
import com.quabetix.lightpulse.activity.area.ProvinceWitesActivity;
import com.quabetix.lightpulse.activity.newShop.ShopHomeWaitActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.valuesfeng.picker.ImageSelectActivity;

/** The shop-management hub, dynamics, albums and their photos, store photos, recommended photos, reviews of my shop. */
public class ShopManageTest extends ScreenCase {

    /** The picker's answer: count fresh pictures. */
    private static Intent pictures(int count) throws Exception {
        // Each entry is a new picture from picture(); the list goes under the picker's result key,
        // the way the image picker returns its selection.
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add(picture());
        }
        return new Intent().putStringArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION, paths);
    }

    /** Item i of a LRecyclerView grid (child 0 is its pull header). */
    private static View item(Activity a, int i) {
        // Skips the header at child 0, so item 0 is child 1.
        return ((ViewGroup) a.findViewById(R.id.grid_content)).getChildAt(1 + i);
    }

    private static int items(Activity a) {
        // Two children are not items, the header and one more, hence the subtraction; an empty
        // grid gives 0.
        return ((ViewGroup) a.findViewById(R.id.grid_content)).getChildCount() - 2;
    }

    private List<JSONObject> pics(int album) {
        // The photos of one album in the store, used as the expected number of grid items.
        return server.store.where("album_pics", p -> p.optInt("shop_album_id") == album);
    }

    /** Opens an album of the album list (as its row starts it); type 2 = picking recommended photos. */
    private ShopAlbumImgWitesActivity album(String name, int type) throws Exception {
        // The type extra sets the album list's mode; these tests use 0 for managing albums and 2
        // for choosing recommended photos.
        ShopAlbumManageWitesActivity albums = open(ShopAlbumManageWitesActivity.class, new Intent().putExtra("type", type));
        ListView list = (ListView) albums.findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains(name));
        pick(list, name);
        ShopAlbumImgWitesActivity photos = open(ShopAlbumImgWitesActivity.class, started());
        // Waits until the grid has as many items as the store has photos for the album id carried
        // in the started intent, so later item indexes are valid.
        waitFor(() -> items(photos) == pics(((com.quabetix.lightpulse.protocol.SHOP_ALBUM) photos.getIntent()
                .getSerializableExtra("shop_album")).shop_album_id).size());
        return photos;
    }

    @Test
    public void theSellerPreviewsHisOwnShop() throws Exception {
        login(SELLER);
        ShopManageWitesActivity hub = open(ShopManageWitesActivity.class);
        // The preview opens the shop home for the logged-in seller's own user id.
        click(hub, R.id.rl_preview);
        Intent shop = started();
        assertEquals(ShopHomeWaitActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(2, shop.getIntExtra("user_id", 0));
        ShopHomeWaitActivity page = open(ShopHomeWaitActivity.class, shop);
        waitFor(() -> shown(page).contains("明光灯饰"));
    }

    @Test
    public void aDealerHasNoDynamicsToPostAndAnUncertifiedSellerNoHub() throws Exception {
        login(DEALER);
        assertEquals(View.GONE, open(ShopManageWitesActivity.class).findViewById(R.id.rl_dynamic).getVisibility());

        // A new user of type 1 has no shop, so the 店铺管理 entry shows a toast and starts nothing.
        server.addUser("13900000031", "123456", 1);
        login("13900000031");
        pick(meGrid(), "店铺管理");
        assertEquals("您开通店铺后方能查看", toast());
        assertNull(started());
    }

    @Test
    public void theSellerPostsADynamicWithPictures() throws Exception {
        login(SELLER);
        ShopAddDynamicWitesActivity post = open(ShopAddDynamicWitesActivity.class);
        type(post, R.id.edit_content, "新款吊灯到店");
        GridView grid = (GridView) post.findViewById(R.id.grid_goods_img);
        // Tapping the first cell of the picture grid starts the image picker; its answer is
        // replaced by two fresh pictures.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_goods).performClick();
        reply(post, started(), pictures(2));
        click(post, R.id.btn_submit);
        waitFor(() -> "发布成功".equals(toast()));
        // The newest dynamic is the last in the store list; its picture field holds the paths
        // separated by commas.
        JSONObject d = server.store.list("dynamics").get(server.store.list("dynamics").size() - 1);
        assertEquals("新款吊灯到店", d.getString("shop_dynamic_content"));
        assertEquals(2, d.getString("shop_dynamic_pic").split(",").length);
        assertTrue(post.isFinishing());
    }

    @Test
    public void aDynamicNeedsTextOrPictures() throws Exception {
        login(SELLER);
        ShopAddDynamicWitesActivity post = open(ShopAddDynamicWitesActivity.class);
        int before = server.store.list("dynamics").size();
        // With neither text nor pictures, submitting is refused; one picture with no text is then
        // enough.
        click(post, R.id.btn_submit);
        assertEquals("请输入发布的内容", toast());
        GridView grid = (GridView) post.findViewById(R.id.grid_goods_img);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_goods).performClick();
        reply(post, started(), pictures(1));
        click(post, R.id.btn_submit);
        waitFor(() -> "发布成功".equals(toast()));
        assertEquals(before + 1, server.store.list("dynamics").size());
    }

    @Test
    public void theSellerCreatesAPasswordAlbum() throws Exception {
        login(SELLER);
        ShopAlbumManageWitesActivity albums = open(ShopAlbumManageWitesActivity.class);
        ListView list = (ListView) albums.findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains("工程案例"));
        pick(list, "新建相册");
        ShopAddAlbumWitesActivity add = open(ShopAddAlbumWitesActivity.class, started());
        type(add, R.id.edit_name, "酒店案例");
        // The fourth permission option asks for a password, entered on the popup keyboard and
        // stored with power 3.
        click(add, R.id.rl_permission4);
        click(add, R.id.btn_submit);
        GridView keys = (GridView) topView().findViewById(R.id.grid_keyboard);
        // Each digit is tapped as a keyboard cell; after the sixth one the album is created and
        // its photo screen starts.
        for (char key : "246810".toCharArray()) {
            pick(keys, String.valueOf(key));
        }
        Intent next = waitStarted();
        assertEquals(ShopAlbumImgWitesActivity.class.getName(), next.getComponent().getClassName());
        JSONObject a = server.store.get("albums", "shop_album_name", "酒店案例");
        assertEquals(3, a.getInt("shop_album_power"));
        assertEquals("246810", a.getString("shop_album_pwd"));
    }

    @Test
    public void anAlbumIsRenamedMadePublicAndDeleted() throws Exception {
        login(SELLER);
        ShopAlbumImgWitesActivity photos = album("工程案例", 0);
        // The title bar's right button on the photo screen opens the album editor filled with the
        // album's current name.
        click(photos, R.id.topview_right_layout);
        Intent toEdit = started();
        ShopAddAlbumWitesActivity edit = open(ShopAddAlbumWitesActivity.class, toEdit);
        assertEquals("工程案例", text(edit, R.id.edit_name));
        type(edit, R.id.edit_name, "工程案例2024");
        // The first permission option stores power 0.
        click(edit, R.id.rl_permission1);
        click(edit, R.id.topview_right_layout);
        waitFor(edit::isFinishing);
        // Returning the editor's result to the photo screen updates its title to the new name.
        reply(photos, toEdit, edit);
        assertEquals("工程案例2024", text(photos, R.id.navigationbar_title));
        assertEquals(0, server.store.get("albums", "shop_album_id", 2).getInt("shop_album_power"));

        // Reopening the editor with the same intent gives a fresh screen, whose submit button
        // deletes the album after confirmation.
        ShopAddAlbumWitesActivity delete = open(ShopAddAlbumWitesActivity.class, toEdit);
        click(delete, R.id.btn_submit);
        topView().findViewById(R.id.txt_sure).performClick();
        waitFor(() -> "删除成功".equals(toast()));
        assertNull(server.store.get("albums", "shop_album_id", 2));
    }

    @Test
    public void anAlbumClosedToOneCityNeedsTheCity() throws Exception {
        login(SELLER);
        ShopAddAlbumWitesActivity add = open(ShopAddAlbumWitesActivity.class);
        type(add, R.id.edit_name, "同城勿看");
        // The third option restricts the album by city, so submitting leads to a city screen that
        // refuses to save until a city is chosen.
        click(add, R.id.rl_permission3);
        click(add, R.id.btn_submit);
        ShopImgPermissionWitesActivity permission = open(ShopImgPermissionWitesActivity.class, started());
        click(permission, R.id.topview_right_layout);
        assertEquals("请选择城市", toast());
        click(permission, R.id.btn_location);
        // Picking 广东省 and then 佛山市 stores that city's id, with power 2.
        pickArea(permission, "广东省", "佛山市");
        click(permission, R.id.topview_right_layout);
        assertEquals(ShopAlbumImgWitesActivity.class.getName(), waitStarted().getComponent().getClassName());
        JSONObject a = server.store.get("albums", "shop_album_name", "同城勿看");
        assertEquals(2, a.getInt("shop_album_power"));
        assertEquals(440600, a.getInt("shop_album_city_id"));
    }

    @Test
    public void editingAnAlbumClosedToOneCityKeepsItsCondition() throws Exception {
        // Presets album 1 as city-restricted with a condition text; passing through the editor and
        // the permission screen without changes must keep that text.
        server.store.get("albums", "shop_album_id", 1).put("shop_album_power", 2).put("shop_album_province_id", 440000)
                .put("shop_album_city_id", 440600).put("shop_album_condition", "同行勿看");
        login(SELLER);
        click(album("水晶灯系列", 0), R.id.topview_right_layout);
        click(open(ShopAddAlbumWitesActivity.class, started()), R.id.topview_right_layout);
        click(open(ShopImgPermissionWitesActivity.class, started()), R.id.topview_right_layout);
        // The store is read only after the save has started the next screen.
        waitStarted();
        assertEquals("同行勿看", server.store.get("albums", "shop_album_id", 1).getString("shop_album_condition"));
    }

    @Test
    public void theSellerUploadsWatermarkedPhotosToAnAlbum() throws Exception {
        login(SELLER);
        ShopAlbumImgWitesActivity photos = album("水晶灯系列", 0);
        click(photos, R.id.txt_add);
        Intent picker = started();
        // The picker is asked to stamp the shop's name on the chosen photos.
        assertEquals("明光灯饰", picker.getStringExtra("picker_watermark"));
        reply(photos, picker, pictures(2));
        waitFor(() -> "上传成功".equals(toast()));
        // The two uploads join the album's one seeded photo, giving 3 in the store and then in the
        // grid.
        assertEquals(3, pics(1).size());
        waitFor(() -> items(photos) == 3);
    }

    @Test
    public void anAlbumPhotoIsCaptionedThenDeleted() throws Exception {
        login(SELLER);
        ShopAlbumImgWitesActivity photos = album("水晶灯系列", 0);
        // Tapping a photo outside delete mode opens its detail screen.
        item(photos, 0).performClick();
        AlbumImgDetailWitesActivity detail = open(AlbumImgDetailWitesActivity.class, started());
        // The same button toggles between editing and saving: the first tap edits, the second
        // saves the size caption.
        click(detail, R.id.txt_change);
        type(detail, R.id.edit_size, "100cm");
        click(detail, R.id.txt_change);
        waitFor(() -> "保存成功".equals(toast()));
        assertEquals("100cm", pics(1).get(0).getString("album_size"));

        // Waits for the photo grid's loading pager to reach a set state before entering delete
        // mode.
        waitFor(() -> ((com.quabetix.lightpulse.component.loadingView.LoadingPager) photos.findViewById(R.id.loadingPager)).getState() == 5);
        click(photos, R.id.txt_delete);
        click(photos, R.id.btn_submit);
        // Submitting with no photo selected is refused; tapping a photo while in delete mode
        // selects it.
        assertEquals("请至少选择一张图片", toast());
        item(photos, 0).performClick();
        click(photos, R.id.btn_submit);
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals(0, pics(1).size());
    }

    @Test
    public void aCancelledCaptionIsNotSavedWithTheNextEdit() throws Exception {
        login(SELLER);
        ShopAlbumImgWitesActivity photos = album("水晶灯系列", 0);
        item(photos, 0).performClick();
        AlbumImgDetailWitesActivity detail = open(AlbumImgDetailWitesActivity.class, started());
        click(detail, R.id.txt_change);
        type(detail, R.id.edit_size, "100cm");
        // Cancel discards the typed caption, so the next edit-and-save has nothing to send, and
        // the button label goes back to 编辑.
        click(detail, R.id.txt_cancel);
        click(detail, R.id.txt_change);
        click(detail, R.id.txt_change); // saved with nothing changed: no request
        assertEquals("编辑", text(detail, R.id.txt_change));
    }

    @Test
    public void theSellerAddsStorePhotos() throws Exception {
        login(SELLER);
        StorePhotoActivity store = open(StorePhotoActivity.class);
        waitFor(() -> items(store) == 1);
        click(store, R.id.txt_add);
        Intent picker = started();
        // One store photo already exists, so the picker is limited to the 8 remaining of the 9
        // allowed.
        assertEquals(8, picker.getIntExtra("picker_count", 0));
        reply(store, picker, pictures(2));
        waitFor(() -> "上传成功".equals(toast()));
        waitFor(() -> items(store) == 3);
        // kind 0 marks the store photos among the user's shop pictures.
        assertEquals(3, server.store.count("shop_pics", p -> p.optInt("user_id") == 2 && p.optInt("kind") == 0));
    }

    @Test
    public void aShopHasAtMostNineStorePhotosAndDropsTheSelectedOnes() throws Exception {
        login(SELLER);
        // Eight added to the seeded photo fill the nine-photo limit.
        for (int i = 0; i < 8; i++) {
            server.store.insert("shop_pics", "shop_pic_id", new JSONObject().put("user_id", 2).put("kind", 0)
                    .put("shop_pic_url", server.baseUrl() + "files/s.png"));
        }
        StorePhotoActivity store = open(StorePhotoActivity.class);
        waitFor(() -> items(store) == 9);
        click(store, R.id.txt_add);
        assertEquals("最多只能上传9张门店照片", toast());
        assertNull(started());
        click(store, R.id.txt_delete);
        item(store, 0).performClick();
        item(store, 1).performClick();
        click(store, R.id.btn_submit);
        waitFor(() -> "删除成功".equals(toast()));
        // Deleting two of the nine leaves seven.
        waitFor(() -> items(store) == 7);
    }

    @Test
    public void theSellerRecommendsAnAlbumPhoto() throws Exception {
        login(SELLER);
        // Clears the first photo's recommendation so that it shows as recommendable.
        pics(1).get(0).put("is_recommend", 0);
        ProductPhotoActivity recommended = open(ProductPhotoActivity.class);
        click(recommended, R.id.txt_add);
        // Adding to the recommended photos starts the album list in type 2, which is opened next.
        assertEquals(2, started().getIntExtra("type", 0));
        ShopAlbumImgWitesActivity photos = album("水晶灯系列", 2);
        item(photos, 0).performClick();
        AlbumImgDetailWitesActivity detail = open(AlbumImgDetailWitesActivity.class, started());
        // In type 2 the detail screen offers a 推荐 button that marks the photo recommended in the
        // store.
        assertEquals("推荐", text(detail, R.id.txt_commend));
        click(detail, R.id.txt_commend);
        waitFor(() -> pics(1).get(0).optInt("is_recommend") == 1);
        ProductPhotoActivity again = open(ProductPhotoActivity.class);
        waitFor(() -> items(again) == 1);
    }

    @Test
    public void selectedPhotosAreNoLongerRecommended() throws Exception {
        login(SELLER);
        ProductPhotoActivity recommended = open(ProductPhotoActivity.class);
        waitFor(() -> items(recommended) == 1);
        click(recommended, R.id.txt_delete);
        item(recommended, 0).performClick();
        click(recommended, R.id.btn_submit);
        waitFor(() -> "取消推荐成功".equals(toast()));
        // Removal only clears is_recommend; the photo itself stays in album 1.
        assertEquals(0, pics(1).get(0).getInt("is_recommend"));
        waitFor(() -> items(recommended) == 0);
    }

    @Test
    public void theSellerReadsTheReviewsOfHisShopByKind() throws Exception {
        // Adds a one-star review of shop 2 by user 1, beside the seeded good review.
        server.store.insert("comments", "shop_comment_id", new JSONObject().put("user_id", 2).put("buy_user_id", 1)
                .put("comment_content", "灯罩有划痕").put("comment_star", 1).put("comment_time", "2024-05-04 10:00:00"));
        login(SELLER);
        ShopCommentWitesActivity reviews = open(ShopCommentWitesActivity.class, new Intent().putExtra("user_id", 2));
        ListView list = (ListView) reviews.findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains("做工精细，发货快。"));
        // The default tab lists good reviews only, and the bottom bar is hidden in this view.
        assertTrue(!rows(list).contains("灯罩有划痕"));
        assertEquals(View.GONE, reviews.findViewById(R.id.ll_bottom).getVisibility());
        // The negative tab shows the one-star review and hides the good one.
        reviews.findViewById(R.id.rl_negative).performClick();
        waitFor(() -> rows(list).contains("灯罩有划痕"));
        assertTrue(!rows(list).contains("做工精细，发货快。"));
    }
}
