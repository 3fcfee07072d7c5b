/*
 * Shows a one-to-one chat with the peer whose chat username arrives in the intent, lists that
 * conversation's messages and sends typed text. onCreate reads the extras, titles the bar and
 * caches the peer's nickname. onResume and each send call refresh, which reloads every message
 * from the chat SDK's conversation into the shared messages list that MsgAdapter reads directly.
 * The adapter decides for each row whether to show a time header and which side the bubble sits
 * on.
 */
package com.quabetix.hyphenate.hxim.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.hyphenate.hxim.util.HxMsgUtils;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.MyBaseAdapter;
import com.quabetix.lightpulse.Utils.db.UserInfoCacheSvc;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.protocol.USER;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊：userId 为对方环信用户名，nick_name 为对方昵称
 */
public class ChatActivity extends BaseWitesActivity implements View.OnClickListener {

    /**
     * Five minutes in milliseconds (5 * 60 * 1000 = 300000); a row shows its time only when its
     * message is more than this after the previous one.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;

    private NavigationBar navigationBar;
    private ListView lv_content;
    private EditText edit_content;
    private String toChatUsername;
    /**
     * MsgAdapter uses this same instance as its data, so refresh must clear and refill it rather
     * than assign a new list.
     */
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    private MsgAdapter adapter;

    /**
     * The extra keys "userId" and "nick_name" must match the ones onCreate reads.
     */
    public static void startMyself(Context context, String hxUsername, String nickName) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", hxUsername);
        intent.putExtra("nick_name", nickName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_chat);
        toChatUsername = getIntent().getStringExtra("userId");
        String nickName = getIntent().getStringExtra("nick_name");
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.setNaviTitle(StringUtils.isEmpty(nickName) ? toChatUsername : nickName);
        lv_content = (ListView) findViewById(R.id.lv_content);
        edit_content = (EditText) findViewById(R.id.edit_content);
        findViewById(R.id.btn_send).setOnClickListener(this);
        // On an empty username the activity finishes before the adapter is created, so adapter
        // stays null and refresh in onResume returns at once.
        if (StringUtils.isEmpty(toChatUsername)) {
            showToast("该用户暂未开通聊天");
            finish();
            return;
        }
        // 记下对方昵称，会话列表显示用
        if (!StringUtils.isEmpty(nickName) && UserInfoCacheSvc.getByChatUserName(toChatUsername) == null) {
            UserInfoCacheSvc.createOrUpdate(toChatUsername, nickName, "", 0, 0);
        }
        adapter = new MsgAdapter();
        lv_content.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        // No conversation exists before any message is exchanged; the list then keeps its current
        // contents.
        if (conversation == null) {
            return;
        }
        // Marking read here is what clears this peer's unread badge in the conversation list.
        conversation.markAllMessagesAsRead();
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message, which is last in the list.
        lv_content.setSelection(messages.size() - 1);
    }

    @Override
    public void onClick(View v) {
        // Input is trimmed, so whitespace-only text sends nothing.
        String content = edit_content.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        USER user = getCurrentUser();
        // With a logged-in user, HxMsgUtils.expendMsg_f gets the sender's avatar, nickname, ids
        // and class; with none the message goes out without them.
        if (user != null) {
            HxMsgUtils.expendMsg_f(message, user.getUser_avatar(), user.getNickname(), user.getUser_id_str(), user.getHx_username());
            HxMsgUtils.expendMsg_f(message, user.getUser_class() + "");
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // Clearing the box and then refreshing makes the sent message appear at the bottom.
        edit_content.setText("");
        refresh();
    }

    class MsgAdapter extends MyBaseAdapter<EMMessage> {

        MsgAdapter() {
            super(ChatActivity.this);
            datas = messages;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.lp_listitem_chat_msg, parent, false);
            }
            TextView txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            LinearLayout ll_msg = (LinearLayout) convertView.findViewById(R.id.ll_msg);
            TextView txt_msg = (TextView) convertView.findViewById(R.id.txt_msg);
            EMMessage message = messages.get(position);
            // The first row always shows its time; otherwise, for example, 10:00 then 10:06 is a
            // 6-minute gap, more than five, so the time shows, while 10:00 then 10:03 hides it.
            boolean showTime = position == 0
                    || message.getMsgTime() - messages.get(position - 1).getMsgTime() > TIME_GAP;
            txt_time.setVisibility(showTime ? View.VISIBLE : View.GONE);
            txt_time.setText(DateUtil.getTextTime(message.getMsgTime()));
            // Non-text bodies show an empty bubble.
            txt_msg.setText(message.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) message.getBody()).getMessage() : "");
            // Outgoing messages sit on the right on green, incoming ones on the left on white.
            boolean send = message.direct() == EMMessage.Direct.SEND;
            ll_msg.setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
            txt_msg.setBackgroundColor(send ? Color.parseColor("#9fe658") : Color.WHITE);
            return convertView;
        }
    }
}
