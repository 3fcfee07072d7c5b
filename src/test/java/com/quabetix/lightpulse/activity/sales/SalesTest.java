/*
 * Registers the buyer as a referrer on the share screen, waits for the share picker dialog, then
 * checks the list of referred users and drills one layer down. A second test seeds a referrer
 * record and checks that a name is still required before the picker opens.
 */
package com.quabetix.lightpulse.activity.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Share the app as a referrer and see the users I brought, level by level. */
public class SalesTest extends ScreenCase {

    /** The share picker (WeChat, Moments, QQ, QZone) is open. */
    private static boolean sharing() {
        // True only when the latest dialog is a showing AlertDialog with a list whose first item
        // is "微信".
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof android.app.AlertDialog && d.isShowing() && ((android.app.AlertDialog) d).getListView() != null
                && "微信".equals(((android.app.AlertDialog) d).getListView().getAdapter().getItem(0));
    }

    @Test
    public void aUserRegistersAsReferrerSharesAndSeesTheUsersHeBrought() throws Exception {
        login(BUYER);
        SalesShareActivity share = open(SalesShareActivity.class);
        // The mobile field is filled in from the login.
        assertEquals(BUYER, text(share, R.id.edit_mobile));
        type(share, R.id.edit_name, "张三");
        click(share, R.id.btn_post);
        waitFor(SalesTest::sharing);
        JSONObject sales = server.store.get("sales", "salesMobile", BUYER);
        assertEquals("张三", sales.getString("salesName"));
        // After registering, the post button shows the share count, zero at first.
        assertEquals("我的分享(0人)", text(share, R.id.btn_post));

        // A new user whose salesId points at the record just made, so he counts as brought in by
        // the buyer.
        JSONObject referred = server.addUser("13900000084", "123456", 0).put("salesId", sales.getString("salesId")).put("user_name", "李小灯");
        click(share, R.id.topview_right_layout);
        Intent toUsers = started();
        assertEquals(BUYER, toUsers.getStringExtra("mobile"));
        SalesUserListActivity users = open(SalesUserListActivity.class, toUsers);
        ListView list = (ListView) users.findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains("李小灯"));
        assertEquals("我分享的用户(1人)", text(users, R.id.navigationbar_title));
        // Rows show the join time, with create_time seconds multiplied by 1000 into milliseconds
        // for formatting.
        assertTrue(rows(list).contains(DateUtil.getFullTimeString1(referred.getLong("create_time") * 1000)));

        pick(list, "李小灯");
        Intent next = started();
        assertEquals("13900000084", next.getStringExtra("mobile"));
        // Drilling into a referred user passes his mobile and layer 1.
        assertEquals(1, next.getIntExtra("layer", 0));
        SalesUserListActivity second = open(SalesUserListActivity.class, next);
        LoadingPager pager = (LoadingPager) second.findViewById(R.id.loadingPager);
        waitFor(() -> pager.getState() == 4);
    }

    /** The screen has the referrer record the server holds for the user's mobile. */
    private static boolean known(java.lang.reflect.Field f, SalesShareActivity a) {
        try {
            // Reads the private "sales" field through reflection; a non-null value means the
            // screen holds the server's record.
            return f.get(a) != null;
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aKnownReferrerSharesAtOnceAndANameIsNeeded() throws Exception {
        server.store.insert("sales", "salesId", new JSONObject().put("salesName", "张三").put("salesMobile", BUYER));
        login(BUYER);
        SalesShareActivity share = open(SalesShareActivity.class);
        click(share, R.id.btn_post);
        // Before a name is typed, posting shows a toast and no picker, even though a record
        // exists.
        assertEquals("姓名不能为空", toast());
        assertTrue(!sharing());
        java.lang.reflect.Field known = SalesShareActivity.class.getDeclaredField("sales");
        known.setAccessible(true);
        // Waits for the record to load; with a name filled in, the picker then opens straight from
        // the click.
        waitFor(() -> known(known, share));
        type(share, R.id.edit_name, "张三");
        click(share, R.id.btn_post);
        assertTrue(sharing());
        assertEquals(2, server.store.list("sales").size());
    }
}
