/*
 * Exercises supply/demand posts end to end against the store-backed server. post seeds a visible
 * post with a fixed time. fill completes the publishing form through its class picker and a faked
 * tag result, and pick clicks a row the way a user would. The tests cover the class filter on the
 * supply tab, the location permission needed before a post opens, comments and contact from a
 * post, and publishing with the IM notice it sends. They also cover editing and deleting one's own
 * post, the certification gate, paging, and the send button's visibility per list type.
 */
package com.quabetix.lightpulse.activity.goods;

import static com.quabetix.lightpulse.server.Store.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.EgMainActivity;
import com.quabetix.lightpulse.activity.chat.ChatSendMsgActivity;
import com.quabetix.lightpulse.activity.mall.MallCertificateWitesActivity;
import com.quabetix.lightpulse.activity.profile.UserPageWitesActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Supply/demand posts — browse by class, read and comment, publish, my posts (edit, delete). */
public class ReleaseTest extends ScreenCase {

    /**
     * Inserts a post with is_show 1 and the given class and sendtype, and returns the stored row
     * so a test can change it further, as the paging test does with the time.
     */
    private JSONObject post(int userId, String title, int cls, int sendtype) throws Exception {
        return server.store.insert("releases", "article_user_id", o("user_id", userId, "article_user_title", title,
                "article_user_content", title + "，详情电议", "article_user_class", cls, "sendtype", sendtype,
                "article_user_time", 1714800000, "is_show", 1));
    }

    /**
     * Passes a freshly built row view as the clicked view and the row as both position and id.
     */
    private static void pick(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Fills the post form: title, content, the first class (through its picker screen) and one tag. */
    private void fill(ChatSendMsgActivity send) throws Exception {
        type(send, R.id.edit_title, "新款吸顶灯");
        type(send, R.id.edit_content, "工厂直供");
        click(send, R.id.btn_category);
        Intent classify = started();
        ReleaseClassifyWitesActivity classes = open(ReleaseClassifyWitesActivity.class, classify);
        pick((ListView) classes.findViewById(R.id.lv_content), 0);
        // The class picker's result is delivered to the form by hand.
        shadowOf(send).receiveResult(classify, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        // With a class but no tag the publish button stays disabled; the tag result below enables
        // it.
        assertFalse(send.findViewById(R.id.txt_release).isEnabled());
        click(send, R.id.btn_tag);
        // The tag screen is never opened; a faked result with one category name supplies the tag,
        // which is saved as article_keyword_a.
        shadowOf(send).receiveResult(started(), Activity.RESULT_OK,
                new Intent().putExtra("category", new String[]{"吸顶灯"}));
        assertTrue(send.findViewById(R.id.txt_release).isEnabled());
    }

    @Test
    public void supplyTabFiltersByClassAndOpensAPostOncePermitted() throws Exception {
        login(BUYER);
        post(2, "新款水晶吊灯上市", 2, 1);
        EgMainActivity main = open(EgMainActivity.class);
        click(main, R.id.tab_release);
        View tab = main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        ListView list = (ListView) tab.findViewById(R.id.lv_content);
        // Before filtering, both the seeded post and the class-2 post just inserted are listed.
        waitFor(() -> rows(list).contains("求购酒店水晶吊灯") && rows(list).contains("新款水晶吊灯上市"));

        // The title opens a popup that lists the post classes.
        tab.findViewById(R.id.ll_title).performClick();
        ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_content);
        assertTrue(rows(classes).contains("新款、爆款"));
        // Row 1 selects the class of the inserted post, so the seeded post drops out.
        pick(classes, 1);
        waitFor(() -> !rows(list).contains("求购酒店水晶吊灯"));
        assertTrue(rows(list).contains("新款水晶吊灯上市"));

        pick(list, 1);
        // Without the location permission, tapping a post launches nothing.
        assertNull(started());
        // Granting through the activity callback lets the same tap open the detail.
        main.onRequestPermissionsResult(0, new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        pick(list, 1);
        Intent detail = started();
        assertEquals(ReleaseDetailWitesActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with the new post's store id in the id extra.
        assertEquals(server.store.get("releases", "article_user_title", "新款水晶吊灯上市").getInt("article_user_id"),
                detail.getIntExtra("id", 0));
    }

    @Test
    public void readAPostCommentOnItAndContactThePoster() throws Exception {
        login(SELLER);
        ReleaseDetailWitesActivity detail = open(ReleaseDetailWitesActivity.class, new Intent().putExtra("id", 1));
        ListView list = (ListView) detail.findViewById(R.id.lv_contents);
        waitFor(() -> rows(list).contains("求购酒店水晶吊灯"));
        assertTrue(rows(list).contains("可以提供，已私信。"));

        click(detail, R.id.ll_send);
        // Sending with an empty box is refused with a toast.
        assertEquals("请输入评论内容", toast());
        type(detail, R.id.edit_content, "明天送样");
        click(detail, R.id.ll_send);
        waitFor(() -> "评论成功".equals(toast()));
        assertTrue(rows(list).contains("明天送样"));
        // The seeded comment plus the new one make 2 comments for post 1.
        assertEquals(2, server.store.count("release_comments", c -> c.optInt("article_user_id") == 1));

        // Row 1 is the seeded comment; its contact button opens the page of user 1.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_connet).performClick();
        Intent page = started();
        assertEquals(UserPageWitesActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("user_id", 0));
    }

    @Test
    public void publishFromTheSupplyTabNotifiesMatchingUsers() throws Exception {
        login(SELLER);
        EgMainActivity main = open(EgMainActivity.class);
        click(main, R.id.tab_release);
        main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView()
                .findViewById(R.id.navigationbar_title_send_button).performClick();
        Intent form = started();
        assertEquals(ChatSendMsgActivity.class.getName(), form.getComponent().getClassName());
        ChatSendMsgActivity send = open(ChatSendMsgActivity.class, form);
        fill(send);
        click(send, R.id.txt_release);
        waitFor(send::isFinishing);
        assertEquals("发布成功", toast());
        JSONObject saved = server.store.get("releases", "article_user_title", "新款吸顶灯");
        // Publishing from the seller's supply tab saves sendtype 1, and the first row of the class
        // picker is saved as class 2.
        assertEquals(1, saved.getInt("sendtype"));
        assertEquals(2, saved.getInt("article_user_class"));
        assertEquals("吸顶灯", saved.getString("article_keyword_a"));
        // The notice sent to this IM user carries the new post's id as the mid attribute of the
        // last message.
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("lp13800000004").getAllMessages();
        assertEquals(String.valueOf(saved.getInt("article_user_id")), sent.get(sent.size() - 1).getStringAttribute("mid", ""));
    }

    @Test
    public void myPostsEditThenDelete() throws Exception {
        login(BUYER);
        ReleaseMeWitesActivity mine = open(ReleaseMeWitesActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains("求购酒店水晶吊灯"));

        row(list, "求购酒店水晶吊灯").findViewById(R.id.btn_right).performClick();
        mine.choose4Change(); // what the menu's edit item calls; ReleaseMe's menu keeps that item hidden
        ReleaseChangeWitesActivity change = open(ReleaseChangeWitesActivity.class, started());
        assertTrue(shown(change).contains("其他信息"));
        type(change, R.id.edit_title, "求购酒店水晶吊灯30套");
        click(change, R.id.txt_release);
        waitFor(change::isFinishing);
        assertEquals("修改成功", toast());
        waitFor(() -> rows(list).contains("求购酒店水晶吊灯30套"));
        // Editing keeps the post's picture; only the file name is compared, with everything up to
        // the last slash stripped.
        assertEquals("rel1.png", server.store.get("release_pics", "article_user_id", 1).getString("article_pic_url").replaceAll(".*/", ""));

        row(list, "求购酒店水晶吊灯30套").findViewById(R.id.btn_right).performClick();
        // Two popups in turn: the item putPhoto in the first opens the second, whose txt_sure
        // confirms the delete.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.putPhoto).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_sure).performClick();
        waitFor(() -> "删除成功".equals(toast()));
        waitFor(() -> shown(mine).contains("暂无数据"));
        // The post row is gone from the store, not just hidden.
        assertNull(server.store.get("releases", "article_user_id", 1));
    }

    @Test
    public void anUncertifiedSellerIsSentToCertificationInsteadOfPosting() throws Exception {
        // A fresh account with none of the seeded data behind it.
        server.addUser("13900000001", "123456", 1);
        login("13900000001");
        ChatSendMsgActivity send = open(ChatSendMsgActivity.class, new Intent().putExtra("sendType", 1));
        fill(send);
        click(send, R.id.txt_release);
        assertEquals("您未认证不能发布", toast());
        assertEquals(MallCertificateWitesActivity.class.getName(), started().getComponent().getClassName());
        // The store still holds only the two seeded posts, so the refused post was not saved.
        assertEquals(2, server.store.list("releases").size());
    }

    @Test
    public void aClassListLoadsTenPostsAtATime() throws Exception {
        login(BUYER);
        // Eleven posts with rising times; the list shows 11 down to 2 on its first page, and post
        // 1 only after loading more.
        for (int i = 1; i <= 11; i++) {
            post(3, "配件求购" + i, 2, 20).put("article_user_time", 1714800000 + i);
        }
        ReleaseMessageWitesActivity wanted = open(ReleaseMessageWitesActivity.class, new Intent().putExtra("type", 20));
        assertEquals("求购信息", text(wanted, R.id.navigationbar_title));
        ListView list = (ListView) wanted.findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains("配件求购11\n"));
        // The trailing line break stops 配件求购1 from matching 配件求购10 or 配件求购11.
        assertFalse(rows(list).contains("配件求购1\n"));
        loadMore(list);
        waitFor(() -> rows(list).contains("配件求购1\n"));
        // The seeded post stays out of the type-20 list even after loading more.
        assertFalse(rows(list).contains("求购酒店水晶吊灯"));
    }

    @Test
    public void onlySellersMayPostToTheFactoryList() throws Exception {
        login(BUYER);
        ReleaseMessageWitesActivity factories = open(ReleaseMessageWitesActivity.class, new Intent().putExtra("type", 1));
        // For a buyer, type 1 hides the send button and type 0 shows it.
        assertEquals(View.GONE, factories.findViewById(R.id.navigationbar_title_send_button).getVisibility());
        ReleaseMessageWitesActivity dealers = open(ReleaseMessageWitesActivity.class, new Intent().putExtra("type", 0));
        assertEquals(View.VISIBLE, dealers.findViewById(R.id.navigationbar_title_send_button).getVisibility());
    }

    @Test
    public void aDeletedPostCannotBeOpened() throws Exception {
        login(BUYER);
        // Id 99 has no post in the store.
        open(ReleaseDetailWitesActivity.class, new Intent().putExtra("id", 99));
        waitFor(() -> "信息不存在".equals(toast()));
    }
}
