/*
 * Exercises the IM side against the store-backed server and EMClient: conversations after a send,
 * contacts, the blacklist, and the chat buttons on a user page and an order page. Both test
 * accounts share one EMClient. For that reason noConversations clears both accounts' conversations
 * before each test, chatAs logs out before switching accounts, and signOutOfIm logs out
 * afterwards. Screens that start a chat are only checked through the intent they launch, using
 * assertChatWith, and ChatActivity is opened by the test itself when the chat is needed.
 */
package com.quabetix.lightpulse.activity.chat;

import static com.quabetix.lightpulse.server.Store.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.quabetix.hyphenate.hxim.ui.BlacklistWitesActivity;
import com.quabetix.hyphenate.hxim.ui.ChatActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.activity.EgMainActivity;
import com.quabetix.lightpulse.activity.order.OrderDetailWitesActivity;
import com.quabetix.lightpulse.activity.pushmsg.PushMsgItemListActivity;
import com.quabetix.lightpulse.activity.profile.UserPageWitesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Conversations, contacts, blacklist, chat from a user's page. */
public class ChatTest extends ScreenCase {
    /**
     * IM names of the two seeded accounts, which chat intents must carry in their userId extra.
     */
    private static final String HX_BUYER = "lp13800000001", HX_SELLER = "lp13800000002";

    @Before
    public void noConversations() {
        // Each account is logged in before its conversations are cleared, because the first test
        // sends as one account and reads as the other.
        for (String hx : new String[]{HX_BUYER, HX_SELLER}) {
            LoginManagerUtil.getInstance().loginHx(hx, hx);
            EMClient.getInstance().chatManager().getAllConversations().clear();
        }
    }

    @After
    public void signOutOfIm() {
        EMClient.getInstance().logout(false);
    }

    /** Logs in as the app does at start: the account, then the IM client. */
    private void chatAs(String mobile) {
        // The previous IM session is dropped first so the IM login that follows is for the newly
        // logged-in account.
        EMClient.getInstance().logout(false);
        login(mobile);
        LoginManagerUtil.getInstance().checkHXlogin();
    }

    private EgMainActivity messageTab() {
        EgMainActivity main = open(EgMainActivity.class);
        click(main, R.id.tab_chat);
        return main;
    }

    /**
     * Depth-first search that returns the first ListView currently shown, so that among several
     * lists in one container the visible one wins; returns null when none is shown.
     */
    private static ListView listIn(View root) {
        if (root instanceof ListView && root.isShown()) {
            return (ListView) root;
        }
        // The instanceof test in the loop condition ends the search at a leaf view without
        // visiting any children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) root).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    private static ListView shownList(Activity a, int container) {
        return listIn(a.findViewById(container));
    }

    /**
     * Clicks with a freshly built row view as the clicked view and the position also used as the
     * id.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void longPress(ListView list, int position) {
        // Calls the listener directly with a null view, so the screen's handler must work from the
        // position alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    /**
     * Builds the extras a chat intent is expected to carry: userId for the IM name and nick_name
     * for the display name.
     */
    private static Intent chatWith(String hx, String nick) {
        return new Intent().putExtra("userId", hx).putExtra("nick_name", nick);
    }

    private static void assertChatWith(Intent next, String hx, String nick) {
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(hx, next.getStringExtra("userId"));
        assertEquals(nick, next.getStringExtra("nick_name"));
    }

    @Test
    public void aMessageSentInAChatShowsInTheReceiversConversations() throws Exception {
        chatAs(BUYER);
        ChatActivity chat = open(ChatActivity.class, chatWith(HX_SELLER, "李四"));
        type(chat, R.id.edit_content, "这款吊灯还有货吗");
        click(chat, R.id.btn_send);
        // The sent text shows in the sender's own chat before the account is switched.
        assertTrue(rows((ListView) chat.findViewById(R.id.lv_content)).contains("这款吊灯还有货吗"));

        chatAs(SELLER);
        ListView conversations = shownList(messageTab(), R.id.fragment_container);
        // The awaited text belongs to the system row at position 0, so the buyer's conversation is
        // row 1.
        waitFor(() -> rows(conversations).contains("欢迎入驻灯脉"));
        View row = conversations.getAdapter().getView(1, null, conversations);
        assertEquals("张三", text(row, R.id.name));
        assertEquals("这款吊灯还有货吗", text(row, R.id.message));
        // Exactly one unread message, the one just sent, until the conversation is opened below.
        assertEquals("1", text(row, R.id.unread_msg_number));
        ((ViewGroup) conversations.getChildAt(0)).getChildAt(0).performClick();
        // The click on the first child of row 0 opens the system channel list, not a chat.
        Intent channel = started();
        assertEquals(PushMsgItemListActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("system", channel.getStringExtra("channel"));
        pick(conversations, 1);
        Intent next = started();
        assertChatWith(next, HX_BUYER, "张三");
        ChatActivity reply = open(ChatActivity.class, next);
        assertTrue(rows((ListView) reply.findViewById(R.id.lv_content)).contains("这款吊灯还有货吗"));
        // Opening the reply chat marks the buyer's conversation as read, which brings its unread
        // count to 0.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(HX_BUYER).getUnreadMsgCount());
    }

    @Test
    public void contactsOpenAChatAndALongPressDeletesTheFriend() throws Exception {
        chatAs(BUYER);
        EgMainActivity main = messageTab();
        click(main, R.id.txt_communication);
        ListView contacts = shownList(main, R.id.fragment_container);
        waitFor(() -> rows(contacts).contains("李四"));
        // The letter header comes just before the contact, so the header is row 0 and the contact
        // is row 1.
        assertTrue(rows(contacts).contains("L\n李四"));
        pick(contacts, 1);
        assertChatWith(started(), HX_SELLER, "李四");

        longPress(contacts, 1);
        // The long press opens a window, and its delete item is found through topView.
        topView().findViewById(R.id.txt_delete).performClick();
        waitFor(() -> "删除成功".equals(toast()));
        assertFalse(rows(contacts).contains("李四"));
        // The friend row from user 1 to user 2 must also be gone from the store, not only from the
        // list.
        assertEquals(0, server.store.count("friends", f -> f.optInt("user_id") == 1 && f.optInt("friend_id") == 2));
    }

    @Test
    public void aContactIsBlacklistedThenRemovedFromTheBlacklist() throws Exception {
        // A second friend of user 1 with state 1, so the add screen offers two contacts.
        server.store.insert("friends", "id", o("user_id", 1, "friend_id", 4, "state", 1));
        chatAs(BUYER);
        BlacklistWitesActivity blacklist = open(BlacklistWitesActivity.class);
        ListView black = (ListView) blacklist.findViewById(R.id.list);
        click(blacklist, R.id.topview_right_layout);
        Intent next = started();
        assertEquals(AddBlackWitesActivity.class.getName(), next.getComponent().getClassName());
        AddBlackWitesActivity add = open(AddBlackWitesActivity.class, next);
        ListView friends = (ListView) add.findViewById(R.id.lv_content);
        waitFor(() -> rows(friends).contains("李四") && rows(friends).contains("赵六"));
        pick(friends, 0);
        pick(friends, 1);
        click(add, R.id.topview_right_layout);
        // Confirming sends the choice and closes the add screen; the blacklist then reloads
        // showing both contacts.
        waitFor(add::isFinishing);
        waitFor(() -> rows(black).contains("李四") && rows(black).contains("赵六"));
        // State 2 is what both rows hold once blacklisted, whereas the friend inserted above had
        // state 1.
        assertEquals(2, server.store.get("friends", "friend_id", 2).optInt("state"));
        assertEquals(2, server.store.get("friends", "friend_id", 4).optInt("state"));

        // Taking a contact off the blacklist deletes the friend row outright, since the count
        // below is 0 rather than a row back at state 1.
        longPress(black, 0);
        topView().findViewById(R.id.txt_delete).performClick();
        waitFor(() -> !rows(black).contains("李四"));
        assertEquals(0, server.store.count("friends", f -> f.optInt("user_id") == 1 && f.optInt("friend_id") == 2));
    }

    @Test
    public void anotherUsersPageOpensAChatWithThem() throws Exception {
        chatAs(BUYER);
        UserPageWitesActivity page = open(UserPageWitesActivity.class, new Intent().putExtra("user_id", 2));
        waitFor(() -> "李四".equals(text(page, R.id.txt_name)));
        click(page, R.id.btn_chat);
        assertChatWith(started(), HX_SELLER, "李四");
    }

    @Test
    public void theSellerOfAnOrderChatsWithItsBuyer() throws Exception {
        chatAs(SELLER);
        OrderDetailWitesActivity order = open(OrderDetailWitesActivity.class, new Intent().putExtra("order_id", 1));
        // Waiting for the label text makes sure the order has loaded before the click.
        waitFor(() -> "联系经销商".equals(text(order, R.id.txt_chat)));
        click(order, R.id.txt_chat);
        // From the seller's side, the chat partner is the order's buyer.
        assertChatWith(started(), HX_BUYER, "张三");
    }

    @Test
    public void aBlacklistedUsersPageRefusesTheChat() throws Exception {
        chatAs(BUYER);
        // Setting state 2 on the buyer's friend row for user 2 blacklists that user before the
        // page loads.
        server.store.get("friends", "friend_id", 2).put("state", 2);
        UserPageWitesActivity page = open(UserPageWitesActivity.class, new Intent().putExtra("user_id", 2));
        waitFor(() -> "李四".equals(text(page, R.id.txt_name)));
        click(page, R.id.btn_chat);
        assertEquals("你已经拉黑对方", toast());
        // After the refusal no chat is launched at all.
        assertEquals(null, started());
    }

    @Test
    public void aChatWithoutAnImNameIsRefused() throws Exception {
        chatAs(BUYER);
        // An empty IM name makes the chat screen show a toast and finish at once.
        ChatActivity chat = open(ChatActivity.class, chatWith("", "赵六"));
        assertEquals("该用户暂未开通聊天", toast());
        assertTrue(chat.isFinishing());
    }
}
