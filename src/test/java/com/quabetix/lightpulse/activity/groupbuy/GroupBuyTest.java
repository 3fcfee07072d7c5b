/*
 * Tests a group-buy push. A message of type 10 is stored for the buyer, and PushMsgUtils.LinkTo is
 * called with its keyid. The started intent is then opened as the group-buy screen. That screen
 * finishes at once and the message becomes read on the server.
 */
package com.quabetix.lightpulse.activity.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.Utils.PushMsgUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A group-buy push opens the WeChat mini-program and marks its message read. */
public class GroupBuyTest extends ScreenCase {

    @Test
    public void aGroupBuyPushOpensTheMiniProgramAndMarksTheMessageRead() throws Exception {
        login(BUYER);
        // The message starts unread, so the later change to 1 can only come from the app's
        // request.
        JSONObject msg = server.store.insert("messages", "keyid", new JSONObject().put("userId", 1).put("channel", "system")
                .put("title", "水晶吊灯团购开始了").put("dataId", 1).put("type", 10).put("isread", 0).put("sendtime", 1714700300000L));
        // Type 10 and data id 1 select the group-buy target; the keyid tells which message to mark
        // read.
        PushMsgUtils.LinkTo(RuntimeEnvironment.getApplication(), 10, "", 1, true, null, msg.getInt("keyid"), "system"); // as NofifyReceiver opens a notification
        Intent next = started();
        assertEquals(1, next.getIntExtra("id", 0));
        GroupBuyWitesActivity a = open(GroupBuyWitesActivity.class, next);
        // The screen finishes as soon as it is created and shows nothing of its own.
        assertTrue(a.isFinishing());
        // The wait relies on insert returning the stored object, which the server updates in
        // place.
        waitFor(() -> msg.optInt("isread") == 1);
    }
}
