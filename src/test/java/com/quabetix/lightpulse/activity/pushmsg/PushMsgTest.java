/*
 * Tests the push message screens against the server's messages table. Tests add unread messages
 * for user 1, then check that a channel lists only its own messages, that marking all read touches
 * only that channel, and that deleting through the context menu removes a row from both screen and
 * store. Clicking a message marks it read and opens the content screen. Notifications are
 * simulated by broadcasting the push library's received and opened intents to the app's package,
 * and an opened notification leads to a screen chosen by its type.
 */
package com.quabetix.lightpulse.activity.pushmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.activity.EgMainActivity;
import com.quabetix.lightpulse.activity.WebViewWitesActivity;
import com.quabetix.lightpulse.activity.app.FeedBackDetailActivity;
import com.quabetix.lightpulse.activity.newShop.ShopHomeWitesActivity;
import com.quabetix.lightpulse.activity.order.OrderDetailWitesActivity;
import com.quabetix.lightpulse.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Open a push notification, the message channels (list, mark all read, delete), read a message. */
public class PushMsgTest extends ScreenCase {

    private JSONObject message(String channel, String title, int type, int dataId) throws Exception {
        // Inserts an unread message for user 1 with the given channel, title, type and data id,
        // sent now. Tests later read "isread" from the returned object after the app acts, so it
        // must be the stored row itself.
        return server.store.insert("messages", "keyid", Store.o("userId", 1, "channel", channel, "title", title,
                "dataId", dataId, "dataStr", "", "type", type, "sendid", 0, "sendname", "灯脉小助手", "sendtime", Store.ms(),
                "isread", 0, "icon", ""));
    }

    private PushMsgItemListActivity channel(String channel) throws Exception {
        login(BUYER);
        return open(PushMsgItemListActivity.class, new Intent().putExtra("channel", channel));
    }

    /** The list's row (a child laid out on screen) that shows this text. */
    private static View row(ListView list, String text) {
        // Idles the main looper so pending layout has run and the list's children exist.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.message);
            // Matches on the message text view, so rows without one, such as the header or footer,
            // are skipped.
            if (t != null && text.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void aChannelListsItsMessagesMarksThemReadAndDeletes() throws Exception {
        JSONObject news = message("system", "新品上架", 0, 0), review = message("review", "有人评论了你", 101, 1);
        PushMsgItemListActivity a = channel("system");
        ListView list = (ListView) a.findViewById(R.id.lv_content);
        // The system channel shows the new message above the seeded "您的订单已提交", while the review
        // channel's message stays out.
        waitFor(() -> rows(list).matches("(?s).*新品上架.*您的订单已提交.*"));
        assertFalse(rows(list).contains("有人评论了你"));

        click(a, R.id.topview_right_layout);
        waitFor(() -> "设置成功".equals(toast()));
        assertEquals(1, news.getInt("isread"));
        // Keyid 2 is the seeded system message; marking all read reaches it too but leaves the
        // review channel's message unread.
        assertEquals(1, server.store.get("messages", "keyid", 2).getInt("isread"));
        assertEquals(0, review.getInt("isread"));

        // Long-pressing opens the context menu, and its item 0 deletes the message from both the
        // list and the store.
        list.showContextMenuForChild(row(list, "新品上架"));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        waitFor(() -> !rows(list).contains("新品上架"));
        assertTrue(rows(list).contains("您的订单已提交"));
        assertEquals(null, server.store.get("messages", "keyid", news.getInt("keyid")));
    }

    @Test
    public void aLongChannelLoadsTheNextPageAtItsEnd() throws Exception {
        // Thirty new messages plus the seeded one make 31, more than the first page holds.
        for (int i = 0; i < 30; i++) {
            message("system", "新品" + i, 0, 0);
        }
        ListView list = (ListView) channel("system").findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains("新品0"));
        // The seeded message is not on the first page.
        assertFalse(rows(list).contains("您的订单已提交"));
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the "查看更多" footer
        waitFor(() -> rows(list).contains("您的订单已提交"));
        // All 31 items, plus two entries for the header and the footer.
        assertEquals(31 + 2, list.getAdapter().getCount());
    }

    @Test
    public void readAMessageFromItsChannel() throws Exception {
        JSONObject news = message("system", "新品上架", 0, 0), review = message("review", "有人评论了你", 101, 1);
        PushMsgItemListActivity a = channel("system");
        ListView list = (ListView) a.findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains("新品上架"));
        // Position 1 is the first item after the header.
        list.performItemClick(null, 1, 0);
        Intent read = started();
        assertEquals(PushMsgItemContentActivity.class.getName(), read.getComponent().getClassName());
        // Opening a message marks it read on the server.
        waitFor(() -> news.optInt("isread") == 1);
        PushMsgItemContentActivity content = open(PushMsgItemContentActivity.class, read);
        ListView shown = (ListView) content.findViewById(R.id.lv_content);
        assertTrue(rows(shown).contains("新品上架"));

        click(content, R.id.topview_right_layout); // 全标已读: the message's own channel only
        waitFor(() -> "设置成功".equals(toast()));
        // The seeded message of the same channel is marked too, while the review message stays
        // unread.
        assertEquals(1, server.store.get("messages", "keyid", 2).getInt("isread"));
        assertEquals(0, review.getInt("isread"));
        shown.showContextMenuForChild(row(shown, "新品上架"));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        int keyid = news.getInt("keyid");
        waitFor(() -> server.store.get("messages", "keyid", keyid) == null);
    }

    private void openNotification(int type, int dataId, String dataStr, int msgId) {
        // Broadcasts the opened action to the app's own package, with extras JSON holding type,
        // data_id, data_str, msg_id and channel "system", then idles so the receiver has run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"extras\":{\"type\":" + type + ",\"data_id\":" + dataId
                        + ",\"data_str\":\"" + dataStr + "\",\"msg_id\":" + msgId + ",\"channel\":\"system\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReceivedNotificationReloadsTheChannelsThenOpeningItShowsIt() throws Exception {
        login(BUYER);
        EgMainActivity main = open(EgMainActivity.class);
        click(main, R.id.tab_chat);
        waitFor(() -> shown(main).contains("您的订单已提交"));
        JSONObject news = message("system", "新品上架", 0, 0);
        // A received notification with an alert makes the chat tab reload its channels, so the new
        // title shows.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("cn.jpush.android.ALERT", "新品上架"));
        waitFor(() -> shown(main).contains("新品上架"));
        openNotification(0, 0, "", news.getInt("keyid"));
        Intent read = started();
        assertEquals(PushMsgItemContentActivity.class.getName(), read.getComponent().getClassName());
        // The screen is started from a receiver rather than an activity, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((read.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        waitFor(() -> news.optInt("isread") == 1);
        PushMsgItemContentActivity content = open(PushMsgItemContentActivity.class, read);
        ListView list = (ListView) content.findViewById(R.id.lv_content);
        waitFor(() -> rows(list).contains("新品上架"));
    }

    @Test
    public void aNotificationOpensTheScreenOfItsType() throws Exception {
        login(BUYER);
        // Each case gives a push type, the screen it must open and the extra that must carry the
        // data; type 5 goes to the main screen and no extra is checked.
        Object[][] cases = {{1, OrderDetailWitesActivity.class, "order_id"}, {3, FeedBackDetailActivity.class, "opinion_id"},
                {4, WebViewWitesActivity.class, "weburl"}, {9, ShopHomeWitesActivity.class, "user_id"}, {5, EgMainActivity.class, null}};
        for (Object[] c : cases) {
            openNotification((Integer) c[0], 7, "http://x/y", 2);
            Intent next = started();
            assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
            if (c[2] != null) {
                assertTrue(next.getExtras().get((String) c[2]).toString().matches("7|http://x/y"));
            }
        }
    }
}
