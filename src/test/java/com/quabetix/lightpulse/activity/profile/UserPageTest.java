/*
 * Opens a user page for an id and waits until the name is loaded. It then edits the user's own
 * fields through a popup or, on another user's page, follows, adds a friend and opens the fan and
 * shop links. Each change is awaited in the server's user, attentions or friends records before
 * the screen is checked.
 */
package com.quabetix.lightpulse.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.attention.MyFansListActivity;
import com.quabetix.lightpulse.activity.newShop.ShopHomeWaitActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** My own page (avatar, nickname, signature) and another user's page (follow, contact, lists, shop). */
public class UserPageTest extends ScreenCase {

    private UserPageWitesActivity page(int userId, String name) throws Exception {
        UserPageWitesActivity page = open(UserPageWitesActivity.class, new Intent().putExtra("user_id", userId));
        // Waiting on the name makes sure the profile answer has arrived before any click.
        waitFor(() -> name.equals(text(page, R.id.txt_name)));
        return page;
    }

    /** Types into the edit popup now shown and confirms it. */
    private static void edit(String value) throws Exception {
        // The popup is the top view, and its edit field is set directly rather than typed key by
        // key.
        type(topView(), R.id.edit_content, value);
        topView().findViewById(R.id.txt_sure).performClick();
    }

    /**
     * Sets the text of the TextView found by id under root.
     */
    private static void type(android.view.View root, int id, String value) {
        ((android.widget.TextView) root.findViewById(id)).setText(value);
    }

    @Test
    public void iChangeMyNicknameSignatureAndAvatar() throws Exception {
        login(BUYER);
        UserPageWitesActivity page = page(1, "张三");
        click(page, R.id.img_update_nick);
        edit("张老板");
        waitFor(() -> "张老板".equals(server.user(BUYER).optString("user_name")));
        assertEquals("张老板", text(page, R.id.txt_name));

        click(page, R.id.et_sign);
        edit("专营水晶灯");
        waitFor(() -> "专营水晶灯".equals(server.user(BUYER).optString("shortdesc")));
        assertEquals("专营水晶灯", text(page, R.id.et_sign));

        click(page, R.id.img_avatar);
        topView().findViewById(R.id.putPhoto).performClick();
        Intent pick = started();
        // Choosing a new avatar starts a pick intent, which the test answers with a file holding
        // the four opening bytes of a PNG signature.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("avatar", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The stored avatar must then point at the server's uploaded files, under "files/u".
        waitFor(() -> server.user(BUYER).optString("user_avatar").startsWith(server.baseUrl() + "files/u"));
    }

    @Test
    public void iFollowAddAndVisitAnotherUser() throws Exception {
        login(BUYER);
        UserPageWitesActivity page = page(4, "赵六");
        waitFor(() -> "+ 关注".equals(text(page, R.id.txt_attention)));
        click(page, R.id.txt_attention);
        waitFor(() -> "取消关注".equals(text(page, R.id.txt_attention)));
        // Following writes one attentions row with fansid 1 (the buyer) and userid 4.
        assertEquals(1, server.store.count("attentions", a -> a.optInt("fansid") == 1 && a.optInt("userid") == 4));

        click(page, R.id.btn_submit);
        waitFor(() -> "添加好友成功".equals(toast()));
        // Adding a friend stores a friends row for 4 with state 1.
        assertEquals(1, server.store.get("friends", "friend_id", 4).optInt("state"));

        click(page, R.id.v_fans);
        Intent fans = started();
        assertEquals(MyFansListActivity.class.getName(), fans.getComponent().getClassName());
        // The fans link carries the id as "userId", while the shop link uses "user_id".
        assertEquals(4, fans.getIntExtra("userId", 0));
        click(page, R.id.txt_toshop);
        Intent shop = started();
        assertEquals(ShopHomeWaitActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(4, shop.getIntExtra("user_id", 0));
    }

    @Test
    public void unfollowingShowsInTheNextRead() throws Exception {
        login(BUYER);
        UserPageWitesActivity page = page(2, "李四");
        // In the seed data the buyer already follows user 2, so the label starts as "取消关注".
        waitFor(() -> "取消关注".equals(text(page, R.id.txt_attention)));
        click(page, R.id.txt_attention);
        waitFor(() -> "+ 关注".equals(text(page, R.id.txt_attention)));
        // A fresh page for the same user shows 0 fans and the follow label, so the unfollow
        // reached the server and did not only change the button.
        UserPageWitesActivity again = page(2, "李四");
        waitFor(() -> "0".equals(text(again, R.id.txt_fans_count)));
        assertEquals("+ 关注", text(again, R.id.txt_attention));
    }

    @Test
    public void addingAFriendTwiceIsRefused() throws Exception {
        login(BUYER);
        // User 2 is already the buyer's friend, so the add is refused with a toast.
        click(page(2, "李四"), R.id.btn_submit);
        waitFor(() -> "已经是好友了".equals(toast()));
    }
}
