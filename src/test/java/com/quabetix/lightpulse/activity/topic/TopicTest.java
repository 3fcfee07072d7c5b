/*
 * Drives the topic screens against the test server's store. Helpers log in, switch the main
 * activity to its topic tab and wait for seeded text in the latest list. The main and tab fields
 * keep that activity and tab view for later steps. Taps are followed through started() intents
 * into the add, detail, reply and voter screens, which are opened by hand. Their result intents
 * are then handed back with receiveResult or reply, so the list that started them can show the
 * change. Assertions check both the rows on screen and the rows in the store's tables.
 */
package com.quabetix.lightpulse.activity.topic;

import static com.quabetix.lightpulse.server.Store.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.EgMainActivity;
import com.quabetix.lightpulse.activity.attention.MyAttentionListActivity;
import com.quabetix.lightpulse.activity.attention.MyFansListActivity;
import com.quabetix.lightpulse.activity.profile.UserPageWitesActivity;

import io.valuesfeng.picker.ImageSelectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The topic feed, posting, reviews, likes, deleting, following users and a user's lists. */
public class TopicTest extends ScreenCase {

    /**
     * Returns the root view of the fragment that fl_content holds after the tab click; both topic
     * lists are looked up from this view.
     */
    private View topicTab(EgMainActivity main) {
        click(main, R.id.tab_topic);
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
    }

    /**
     * Set by latest(), which topicFromFeed also calls. Tests use main as the target for results
     * coming back to the feed, and tab to reach the feed list afterwards.
     */
    private EgMainActivity main;
    private View tab;

    /** The "latest" tab's list, shown once a topic of the given text is in it. */
    private ListView latest(String mobile, String text) throws Exception {
        login(mobile);
        tab = topicTab(main = open(EgMainActivity.class));
        // btn_hot switches to the list under lv_content; the other list, lv_contents, is the one
        // used as the following tab.
        tab.findViewById(R.id.btn_hot).performClick();
        ListView list = (ListView) tab.findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains(text));
        return list;
    }

    /**
     * Robolectric keeps only the most recently shown AlertDialog, so this must be called after the
     * tap that shows the dialog.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void followingTabWithNewsThenLatestTabWithRecommendedUsers() throws Exception {
        login(BUYER);
        // A new topic by user 4, which the test expects in the latest list but not in the
        // following list.
        server.store.insert("topics", "keyid", o("userid", 4, "content", "落地灯新品", "sendtime", 1714800000000L, "status", 1));
        View tab = topicTab(open(EgMainActivity.class));
        ListView following = (ListView) tab.findViewById(R.id.lv_contents);
        // the topics, the news header and the notice come in answers of their own
        waitFor(() -> rows(following).contains("新款水晶灯到货，欢迎来店看样。") && rows(following).contains("2024灯饰行业展会回顾")
                && rows(following).contains("文明发言，禁止广告刷屏。"));
        // Takes the rows once all three waited-for texts have arrived, so both assertions check
        // the same contents.
        String shown = rows(following);
        assertTrue(shown.contains("求推荐适合客厅的吸顶灯。"));
        assertFalse(shown.contains("落地灯新品"));

        tab.findViewById(R.id.btn_hot).performClick();
        ListView latest = (ListView) tab.findViewById(R.id.lv_content);
        waitFor(() -> rows(latest).contains("落地灯新品") && rows(latest).contains("王五"));
        assertTrue(rows(latest).contains("新款水晶灯到货，欢迎来店看样。"));
    }

    @Test
    public void postATopicWithAPicture() throws Exception {
        ListView list = latest(SELLER, "新款水晶灯到货");
        tab.findViewById(R.id.btn_new).performClick();
        // Kept as form, because receiveResult finds the request code by the intent that was
        // started. The same intent is therefore reused when the result goes back to main.
        Intent form = started();
        TopicAddActivity add = open(TopicAddActivity.class, form);
        // Release stays disabled until content is typed.
        assertFalse(add.findViewById(R.id.txt_release).isEnabled());
        AdapterView<?> grid = (AdapterView<?>) add.findViewById(R.id.grid_goods_img);
        // The first grid cell's image starts the picker. The picker never runs; its answer is
        // faked below with the intent this tap started.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_goods).performClick();
        File pic = File.createTempFile("topic", ".png");
        // An 8×8 PNG is written to a temp file, so the add screen has a real file path to send.
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(pic.getPath());
        shadowOf(add).receiveResult(started(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageSelectActivity.EXTRA_RESULT_SELECTION, picked));
        type(add, R.id.edit_content, "展厅新布置");
        click(add, R.id.txt_release);
        // Posting is asynchronous, and the screen finishing is the sign it is done.
        waitFor(add::isFinishing);
        assertEquals("发布成功", toast());
        String url = server.store.get("topics", "content", "展厅新布置").getString("attachments");
        // The picture is saved on the topic as a URL under the test server's files path.
        assertTrue(url.startsWith(server.baseUrl() + "files/"));

        // The feed only gets the new topic once main receives the add screen's result intent.
        shadowOf(main).receiveResult(form, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor(() -> rows(list).contains("展厅新布置"));
    }

    /** Topic 2, given more reviews than its feed row shows, opened from the row's 查看更多评论 (for a result). */
    private Intent topicFromFeed() throws Exception {
        // Three extra reviews on topic 2, so its feed row offers the txt_more link.
        for (int i = 1; i <= 3; i++) {
            server.store.insert("reviews", "keyid", o("topicid", 2, "userid", 2, "content", "同问" + i, "sendtime", "2024-05-02 13:00", "status", 1));
        }
        row(latest(BUYER, "求推荐适合客厅的吸顶灯。"), "求推荐适合客厅的吸顶灯。").findViewById(R.id.txt_more).performClick();
        return started();
    }

    /** The detail as the system starts it: with its own copy of the topic (Robolectric hands the sender's object). */
    private TopicReviewDetailActivity openDetail(Intent fromFeed) {
        // The Parcel round trip builds a new Intent with its own extras. setDataPosition(0)
        // rewinds the parcel before reading; without it the read would start past the written
        // data.
        Parcel p = Parcel.obtain();
        fromFeed.writeToParcel(p, 0);
        p.setDataPosition(0);
        return open(TopicReviewDetailActivity.class, Intent.CREATOR.createFromParcel(p));
    }

    @Test
    public void openATopicReplyToAReviewThenDeleteTheReply() throws Exception {
        Intent fromFeed = topicFromFeed();
        TopicReviewDetailActivity detail = openDetail(fromFeed);
        ListView reviews = (ListView) detail.findViewById(R.id.lv_content);
        waitFor(() -> rows(reviews).contains("看看我们店的圆形吸顶灯。"));
        assertTrue(rows(reviews).contains("求推荐适合客厅的吸顶灯。"));

        // txt_review on a review row starts the reply screen aimed at that review's author, whose
        // id comes in the toUserId extra.
        row(reviews, "看看我们店的圆形吸顶灯。").findViewById(R.id.txt_review).performClick();
        Intent reply = started();
        assertEquals(4, reply.getIntExtra("toUserId", 0));
        TopicReviewAddActivity add = open(TopicReviewAddActivity.class, reply);
        assertTrue(shown(add).contains("回复 赵六"));
        assertFalse(add.findViewById(R.id.txt_release).isEnabled());
        type(add, R.id.edit_content, "谢谢推荐");
        click(add, R.id.txt_release);
        waitFor(add::isFinishing);
        // The saved review keeps the reply target's id in touserid.
        assertEquals(4, server.store.get("reviews", "content", "谢谢推荐").getInt("touserid"));
        // The reply reaches the detail list only through this result, and the check right after
        // runs without waiting.
        shadowOf(detail).receiveResult(reply, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertTrue(rows(reviews).contains("谢谢推荐"));
        ListView feed = (ListView) tab.findViewById(R.id.lv_content);
        reply(main, fromFeed, detail); // back in the feed, the row counts the new review
        // The feed row's count takes in the three reviews added by topicFromFeed and the new
        // reply.
        assertEquals("5", text(row(feed, "求推荐适合客厅的吸顶灯。"), R.id.txt_review_count));

        row(reviews, "谢谢推荐").findViewById(R.id.txt_review).performClick();
        // Tapping one's own review shows a list dialog, and its first item deletes the review.
        shadowOf(dialog()).clickOnItem(0);
        waitFor(() -> !rows(reviews).contains("谢谢推荐"));
        assertNull(server.store.get("reviews", "content", "谢谢推荐"));
    }

    @Test
    public void likeATopicSeeWhoLikedItThenUnlike() throws Exception {
        ListView list = latest(SELLER, "求推荐适合客厅的吸顶灯。");
        row(list, "求推荐适合客厅的吸顶灯。").findViewById(R.id.v_nice).performClick();
        // The like is saved as one vote row for topic 2 in the store.
        waitFor(() -> server.store.count("votes", v -> v.optInt("topicid") == 2) == 1);
        waitFor(() -> text(row(list, "求推荐适合客厅的吸顶灯。"), R.id.txt_nice_list).contains("李四"));

        row(list, "求推荐适合客厅的吸顶灯。").findViewById(R.id.txt_nice_list).performClick();
        VoteListActivity voters = open(VoteListActivity.class, started());
        ListView names = (ListView) voters.findViewById(R.id.lv_content);
        assertTrue(rows(names).contains("李四"));
        // Opens the voter at position 1, whose user id 2 goes out in the user_id extra.
        names.performItemClick(null, 1, 0);
        assertEquals(2, started().getIntExtra("user_id", 0));

        // A second tap on the same view removes the vote, bringing the count back to 0.
        row(list, "求推荐适合客厅的吸顶灯。").findViewById(R.id.v_nice).performClick();
        waitFor(() -> server.store.count("votes", v -> v.optInt("topicid") == 2) == 0);
    }

    @Test
    public void deleteMyOwnTopicButNotOthers() throws Exception {
        // A topic owned by user 1, the id the attentions checks below treat as the buyer, so its
        // row shows a delete button.
        server.store.insert("topics", "keyid", o("userid", 1, "content", "旧灯回收", "sendtime", 1714500000000L, "status", 1));
        // Called for its side effects as well: it logs in as the buyer, opens the feed (setting
        // tab) and returns the intent used to open the detail.
        Intent fromFeed = topicFromFeed();
        ListView list = (ListView) tab.findViewById(R.id.lv_content);
        // Another author's row hides the delete button.
        assertEquals(View.GONE, row(list, "新款水晶灯到货").findViewById(R.id.btn_delete).getVisibility());
        row(list, "旧灯回收").findViewById(R.id.btn_delete).performClick();
        assertEquals("确定要删除话题？", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !rows(list).contains("旧灯回收"));
        // deleted in its detail screen, the topic leaves the feed too
        TopicReviewDetailActivity detail = openDetail(fromFeed);
        detail.findViewById(R.id.btn_delete).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        // The feed drops the topic only after the detail's result is handed back. Deleting topic 2
        // also leaves no reviews for it in the store.
        reply(main, fromFeed, detail);
        assertFalse(rows(list).contains("求推荐适合客厅的吸顶灯。"));
        assertNull(server.store.get("topics", "keyid", 2));
        assertEquals(0, server.store.count("reviews", v -> v.optInt("topicid") == 2));
    }

    @Test
    public void unfollowAndFollowAnAuthorFromATopicRow() throws Exception {
        ListView list = latest(BUYER, "新款水晶灯到货");
        // In the fixture the buyer already follows this author, so the button starts as the
        // unfollow label.
        assertEquals("取消关注", text(row(list, "新款水晶灯到货"), R.id.btn_attention));
        row(list, "新款水晶灯到货").findViewById(R.id.btn_attention).performClick();
        waitFor(() -> text(row(list, "新款水晶灯到货"), R.id.btn_attention).equals("+ 关注"));
        // With the author unfollowed, no attention row with the buyer as fan (fansid 1) is left.
        assertEquals(0, server.store.count("attentions", a -> a.optInt("fansid") == 1));
        row(list, "新款水晶灯到货").findViewById(R.id.btn_attention).performClick();
        waitFor(() -> text(row(list, "新款水晶灯到货"), R.id.btn_attention).equals("取消关注"));
        // Following again adds one row linking fan 1 to user 2.
        assertEquals(1, server.store.count("attentions", a -> a.optInt("fansid") == 1 && a.optInt("userid") == 2));
    }

    @Test
    public void unfollowingInTheFollowingTabDropsThatAuthorsTopics() throws Exception {
        login(BUYER);
        ListView following = (ListView) topicTab(open(EgMainActivity.class)).findViewById(R.id.lv_contents);
        waitFor(() -> rows(following).contains("新款水晶灯到货"));
        // In the following list, unfollowing removes that author's topics, while topics by others
        // stay.
        row(following, "新款水晶灯到货").findViewById(R.id.btn_attention).performClick();
        waitFor(() -> !rows(following).contains("新款水晶灯到货"));
        assertTrue(rows(following).contains("求推荐适合客厅的吸顶灯。"));
    }

    @Test
    public void aUsersPageCountsAndListsFollowingFansAndTopics() throws Exception {
        login(SELLER);
        // The seller views user 1's page.
        UserPageWitesActivity page = open(UserPageWitesActivity.class, new Intent().putExtra("user_id", 1));
        // The counts load asynchronously, so the test waits for the topic count before reading the
        // other two.
        waitFor(() -> text(page, R.id.txt_topic_count).equals("1"));
        assertEquals("1", text(page, R.id.txt_attition_count));
        assertEquals("0", text(page, R.id.txt_fans_count));

        // txt_attention follows the shown user, and its label turns to the unfollow text.
        click(page, R.id.txt_attention);
        waitFor(() -> text(page, R.id.txt_attention).equals("取消关注"));
        click(page, R.id.v_fans);
        MyFansListActivity fans = open(MyFansListActivity.class, started());
        waitFor(() -> rows((ListView) fans.findViewById(R.id.lv_content)).contains("李四"));

        click(page, R.id.v_attention);
        MyAttentionListActivity follows = open(MyAttentionListActivity.class, started());
        ListView followed = (ListView) follows.findViewById(R.id.lv_content);
        waitFor(() -> rows(followed).contains("李四"));
        // The row at position 1 opens the followed user's page with user_id 2.
        followed.performItemClick(null, 1, 0);
        assertEquals(2, started().getIntExtra("user_id", 0));

        click(page, R.id.v_topic);
        Intent topics = started();
        // The user's name is passed on in the userName extra.
        assertEquals("张三", topics.getStringExtra("userName"));
        TopicUserListsActivity list = open(TopicUserListsActivity.class, topics);
        ListView rows = (ListView) list.findViewById(R.id.lv_content);
        waitFor(() -> rows(rows).contains("求推荐适合客厅的吸顶灯。"));
        // The list holds only that user's topics.
        assertFalse(rows(rows).contains("新款水晶灯到货"));
    }

    @Test
    public void theLatestFeedLoadsOlderTopicsFifteenAtATime() throws Exception {
        // Fifteen topics by user 4 with sendtime values one apart; the test expects them to fill
        // the first page of the latest feed.
        for (int i = 1; i <= 15; i++) {
            server.store.insert("topics", "keyid", o("userid", 4, "content", "灯展日记" + i, "sendtime", 1714800000000L + i, "status", 1));
        }
        ListView list = latest(BUYER, "灯展日记15");
        assertFalse(rows(list).contains("新款水晶灯到货"));
        loadMore(list);
        waitFor(() -> rows(list).contains("新款水晶灯到货") && rows(list).contains("求推荐适合客厅的吸顶灯。"));
        // The trailing newline stops this from matching the entries numbered 10 to 15, which begin
        // with the same text.
        assertTrue(rows(list).contains("灯展日记1\n"));
    }
}
