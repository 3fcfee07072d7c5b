/*
 * Tests of the certification form, which differs by the user's class: 0 for a buyer and 1 for a
 * seller. The form helper adds such a user, logs in and opens the screen. The pick and tag helpers
 * drive the child screens (album, image picker, category grid, tag editor) and feed their results
 * back to the form with reply. After a submit, the tests read the stored user or shop to check
 * what was saved.
 */
package com.quabetix.lightpulse.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.mykar.framework.ui.view.FlexboxLayout;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.category.CategorySelectActivity;
import com.quabetix.lightpulse.component.Custom_ReleaseClickBtn;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;

import io.valuesfeng.picker.ImageSelectActivity;

/** Identity certification (buyer) and applying to open a shop (seller). */
public class CertificateTest extends ScreenCase {

    /**
     * Writes straight into the inner edit field, skipping whatever the button itself would open.
     */
    private static void fill(Activity a, int id, String value) {
        ((Custom_ReleaseClickBtn) a.findViewById(id)).edit_desc.setText(value);
    }

    /**
     * The class passed sets which half of the form is shown: 0 gives the buyer fields, 1 the
     * seller's.
     */
    private MallCertificateWitesActivity form(String mobile, int userClass) throws Exception {
        server.addUser(mobile, "123456", userClass);
        login(mobile);
        return open(MallCertificateWitesActivity.class);
    }

    /** The licence picture, taken from the album through the popup. */
    private void pickLicence(MallCertificateWitesActivity form) throws Exception {
        // The popup opened by the licence image offers the album; its putPhoto item starts the
        // picker.
        click(form, R.id.img_business);
        topView().findViewById(R.id.putPhoto).performClick();
        // The album result is a file URI of a test picture, answered to the request just started.
        reply(form, started(), new Intent().setData(Uri.fromFile(new File(picture()))));
    }

    /** Shop photos through the image picker (the grid's add tile). */
    private void pickPhotos(MallCertificateWitesActivity form, int count) throws Exception {
        GridView photos = (GridView) form.findViewById(R.id.grid_goods_img);
        // The tile at position 0 is the add tile while no photo is chosen.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.img_goods).performClick();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add(picture());
        }
        // The picker's result carries count picture paths under its selection extra.
        reply(form, started(), new Intent().putStringArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION, paths));
    }

    /** Opens the tag editor from the button, enters the tags (each ended with the keyboard's done key) and saves. */
    private void writeTags(MallCertificateWitesActivity form, int button, String... tags) {
        // The started request is kept so the editor's result can be returned to it.
        click(form, button);
        Intent request = started();
        WriteTagWitesActivity editor = open(WriteTagWitesActivity.class, request);
        FlexboxLayout flow = (FlexboxLayout) editor.findViewById(R.id.fbl_tag);
        for (String tag : tags) {
            // The last child of the flow is the edit field where a new tag is typed; the done key
            // turns it into a tag and adds a fresh field.
            EditText edit = (EditText) flow.getChildAt(flow.getChildCount() - 1);
            edit.setText(tag);
            edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        click(editor, R.id.topview_right_layout);
        // Saving from the top-right button sets the editor's result, which reply hands to the
        // form.
        reply(form, request, editor);
    }

    private void fillBuyer(MallCertificateWitesActivity form) throws Exception {
        fill(form, R.id.btn_buyer_name, "孙七");
        fill(form, R.id.btn_buyer_market_name, "古镇灯饰城");
        fill(form, R.id.btn_buyer_mall_name, "孙七灯具");

        // The city button opens the area picker, answered with province and city.
        click(form, R.id.btn_buyer_city);
        pickArea(form, "浙江省", "杭州市");

        click(form, R.id.btn_buyer_brand_class);
        Intent toCategory = started();
        CategorySelectActivity categories = open(CategorySelectActivity.class, toCategory);
        GridView grid = (GridView) categories.findViewById(R.id.gv_content);
        // The category grid fills only after the server answers.
        waitFor(() -> grid.getAdapter() != null);
        pick(grid, "吸顶灯");
        click(categories, R.id.btn_ok);
        reply(form, toCategory, categories);
        pickLicence(form);
    }

    @Test
    public void aBuyerIsCertifiedWithCityCategoryLicenceAndShopPhotos() throws Exception {
        MallCertificateWitesActivity form = form("13900000021", 0);
        // An uncertified buyer sees the free-certification state.
        assertEquals("免费认证", text(form, R.id.txt_state));
        fillBuyer(form);
        pickPhotos(form, 3);
        click(form, R.id.btn_submit);
        waitFor(() -> "上传成功，请等待审核".equals(toast()));
        JSONObject u = server.user("13900000021");
        // State 1 is the pending state reached after a submit; 0 is kept when a submit is refused.
        assertEquals(1, u.getInt("user_state"));
        assertEquals("浙江省杭州市", u.getString("user_province") + u.getString("user_city"));
        assertEquals("吸顶灯", u.getJSONArray("user_label_list").getJSONObject(0).getString("user_label"));
        assertEquals(3, u.getJSONArray("user_pic_list").length());
        // The licence was uploaded, so the stored value is a link on the test server.
        assertTrue(u.getString("user_certificate").startsWith(server.baseUrl()));
        assertTrue(form.isFinishing());
    }

    @Test
    public void aBuyerNeedsThreeShopPhotos() throws Exception {
        MallCertificateWitesActivity form = form("13900000023", 0);
        fillBuyer(form);
        // Two photos are one short of the three the form asks for.
        pickPhotos(form, 2);
        click(form, R.id.btn_submit);
        assertEquals("请上传3张以上的店铺照片", toast());
        assertEquals(0, server.user("13900000023").getInt("user_state"));
    }

    @Test
    public void aSellerAppliesToOpenAShop() throws Exception {
        MallCertificateWitesActivity form = form("13900000022", 1);
        // Title and state are joined to check both at once.
        assertEquals("申请开店\n未认证", text(form, R.id.navigationbar_title) + "\n" + text(form, R.id.txt_state));
        fill(form, R.id.btn_seller_name, "周八照明有限公司");
        fill(form, R.id.btn_seller_mobile, "0760-2200009");
        fill(form, R.id.btn_seller_shop_name, "周八照明");
        fill(form, R.id.btn_brand, "周八");
        writeTags(form, R.id.btn_seller_main_product, "水晶灯", "吊灯");
        writeTags(form, R.id.btn_seller_second_product, "灯带");
        click(form, R.id.btn_submit);
        // Every text field and both tag lists are filled, so only the missing licence stops this
        // submit.
        assertEquals("请上传您的营业执照或名片", toast());

        pickLicence(form);
        click(form, R.id.btn_submit);
        waitFor(() -> "上传成功，请等待审核".equals(toast()));
        JSONObject u = server.user("13900000022");
        assertEquals(1, u.getInt("user_state"));
        // The application also creates the user's shop under the given name.
        assertEquals("周八照明", server.store.get("shops", "user_id", u.getInt("user_id")).getString("shop_name"));
        // Main products keep their order: 吊灯 was the second tag entered.
        assertEquals("吊灯", u.getJSONArray("shop_product").getJSONObject(1).getString("shop_assort"));
        // The second-product tags are saved in the user's shop_assort list.
        assertEquals("灯带", u.getJSONArray("shop_assort").getJSONObject(0).getString("shop_assort"));
    }

    @Test
    public void aCertifiedSellerSeesHisApprovedApplicationReadOnly() throws Exception {
        // The seeded seller is already certified, so the form loads the saved application.
        login(SELLER);
        MallCertificateWitesActivity form = open(MallCertificateWitesActivity.class);
        assertEquals("已认证", text(form, R.id.txt_state));
        Custom_ReleaseClickBtn shopName = (Custom_ReleaseClickBtn) form.findViewById(R.id.btn_seller_shop_name);
        waitFor(() -> "明光灯饰".equals(shopName.getEditValue()));
        assertEquals("水晶灯", ((Custom_ReleaseClickBtn) form.findViewById(R.id.btn_seller_main_product)).getTxtValue());
        // The submit bar is gone and fields are disabled, so nothing can be changed.
        assertEquals(View.GONE, form.findViewById(R.id.ll_bottom).getVisibility());
        assertTrue(!shopName.edit_desc.isEnabled());
    }

    @Test
    public void onlyAnUncertifiedSellerIsOfferedToOpenAShop() throws Exception {
        login(SELLER);
        // The certified seller's menu lacks the entry, while a new class-1 user gets it.
        assertTrue(!rows(meGrid()).contains("申请开店"));
        server.addUser("13900000024", "123456", 1);
        login("13900000024");
        pick(meGrid(), "申请开店");
        assertEquals(MallCertificateWitesActivity.class.getName(), started().getComponent().getClassName());
    }
}
