/*
 * Builds the message tab in code: a ListView whose header holds push-message channel rows and
 * whose items are chat conversations. onResume reloads both parts: refresh rebuilds the
 * conversation list from the chat SDK on the UI thread, newest last message first, and getChannels
 * asks PushMsgModel for channels, whose answer comes back through net4PushMsgListSuccess because
 * the fragment is its delegate. A new-push EventBus event also reloads the channels; the
 * subscription lasts from onCreate to onDestroy. Tapping a conversation opens ChatActivity with
 * the peer name chosen by getPeer, which ConversationAdapter also uses for each row's name and
 * avatar.
 */
package com.quabetix.hyphenate.hxim.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.EgFramework.Utils.DateUtil;
import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.hyphenate.hxim.util.HxMsgUtils;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.MyBaseAdapter;
import com.quabetix.lightpulse.Utils.ImageLoadUtils;
import com.quabetix.lightpulse.Utils.db.UserInfoCacheSvc;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.activity.pushmsg.PushMsgItemListActivity;
import com.quabetix.lightpulse.adapter.pushmsg.PushMsgAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventNewPushMsg;
import com.quabetix.lightpulse.model.pushMsgModel.IPushMsgModeDelegate;
import com.quabetix.lightpulse.model.pushMsgModel.PushMsgModel;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.PushMessage;
import com.quabetix.lightpulse.protocol.PushMessageItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息：顶部为消息频道（小助手、评论、赞、访客），下面是环信会话列表
 */
public class ConversationListFragment extends BaseFragment implements IPushMsgModeDelegate {

    private ListView lv_content;
    private LinearLayout ll_channel;
    private PushMsgAdapter channelAdapter;
    private PushMsgModel pushMsgModel;
    /**
     * Shared with ConversationAdapter, which reads it as its data; refresh refills it in place.
     */
    private List<EMConversation> conversations = new ArrayList<EMConversation>();
    private ConversationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lv_content = new ListView(getContext());
        ll_channel = new LinearLayout(getContext());
        ll_channel.setOrientation(LinearLayout.VERTICAL);
        // The header is added as not selectable and with no data, so getItemAtPosition returns
        // null for it and the click handler's instanceof check ignores it; item positions are
        // shifted by one, but getItemAtPosition accounts for the header.
        lv_content.addHeaderView(ll_channel, null, false);
        adapter = new ConversationAdapter();
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof EMConversation) {
                    EMConversation conversation = (EMConversation) item;
                    ChatActivity.startMyself(getActivity(), conversation.conversationId(), getPeer(conversation)[0]);
                }
            }
        });
        // channelAdapter is never set on a list; it only builds the rows that
        // net4PushMsgListSuccess adds into the header.
        channelAdapter = new PushMsgAdapter(getContext(), new ArrayList<PushMessage>());
        pushMsgModel = new PushMsgModel();
        return lv_content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps events arriving while the
        // fragment exists, even when it is hidden or paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        getChannels();
    }

    /**
     * 收到推送时重新读取消息频道
     */
    @Subscribe
    public void onEventMainThread(EventNewPushMsg event) {
        getChannels();
    }

    private void getChannels() {
        // With no logged-in user no request is made and the header keeps whatever rows it already
        // has.
        if (getCurrentUser() != null) {
            pushMsgModel.getMyCannel(getCurrentUser().getUser_id(), this);
        }
    }

    /**
     * 重新读取会话（收到新消息时调用）
     */
    public void refresh() {
        // Returns before onCreateView has made the adapter or after the fragment has left its
        // activity; the work is posted with runOnUiThread, so callers on any thread can use this
        // method.
        if (adapter == null || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                conversations.clear();
                for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                    // Conversations without loaded messages are left out.
                    if (conversation.getAllMessages().size() > 0) {
                        conversations.add(conversation);
                    }
                }
                Collections.sort(conversations, new Comparator<EMConversation>() {
                    @Override
                    public int compare(EMConversation l, EMConversation r) {
                        // Sorts descending by last-message time: for 1000 against 2000 it returns
                        // 1, putting the newer one first; comparing instead of subtracting avoids
                        // squeezing a long difference into an int.
                        long lt = l.getLastMessage().getMsgTime(), rt = r.getLastMessage().getMsgTime();
                        return lt == rt ? 0 : (lt > rt ? -1 : 1);
                    }
                });
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 对方昵称与头像：优先取对方消息里附带的资料，其次本地缓存
     */
    private String[] getPeer(EMConversation conversation) {
        // Scans from the newest message back and takes the first received one carrying a nickname
        // attribute; the returned array is always {name, avatar}, and the avatar may be empty.
        List<EMMessage> messages = conversation.getAllMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            EMMessage message = messages.get(i);
            String nick = message.getStringAttribute(HxMsgUtils.ATTR_NICKNAME, "");
            if (message.direct() == EMMessage.Direct.RECEIVE && !StringUtils.isEmpty(nick)) {
                return new String[]{nick, message.getStringAttribute(HxMsgUtils.ATTR_AVATAR, "")};
            }
        }
        // Falls back to the local cache, then to the conversation id with an empty avatar.
        CHAT_USER user = UserInfoCacheSvc.getByChatUserName(conversation.conversationId());
        if (user != null && !StringUtils.isEmpty(user.user_name)) {
            return new String[]{user.user_name, user.user_avatar};
        }
        return new String[]{conversation.conversationId(), ""};
    }

    @Override
    public void net4PushMsgListSuccess(List<PushMessage> list) {
        channelAdapter.setData(list);
        // Old rows are removed first, so repeated loads do not stack duplicate channel rows.
        ll_channel.removeAllViews();
        for (int i = 0; i < channelAdapter.getCount(); i++) {
            final PushMessage message = (PushMessage) channelAdapter.getItem(i);
            // A null convertView makes the adapter build a fresh row for each channel.
            View row = channelAdapter.getView(i, null, ll_channel);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PushMsgItemListActivity.class);
                    // The row's channel is passed under the "channel" key to the channel's item
                    // list.
                    intent.putExtra("channel", message.channel);
                    startActivity(intent);
                }
            });
            ll_channel.addView(row);
        }
    }

    /**
     * The remaining delegate callbacks need no action on this screen.
     */
    @Override
    public void net4MsgItemListSuccess(List<PushMessageItem> list) {

    }

    @Override
    public void net4SetReadSuccess(STATUS status) {

    }

    @Override
    public void net4ReadAllSuccess(STATUS status) {

    }

    @Override
    public void net4DeleteSuccess(STATUS status) {

    }

    @Override
    public void net4UnreadCountSuccess(int count) {

    }

    class ConversationAdapter extends MyBaseAdapter<EMConversation> {

        ConversationAdapter() {
            super(getContext());
            datas = conversations;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.lp_listitem_push, parent, false);
            }
            EMConversation conversation = conversations.get(position);
            EMMessage last = conversation.getLastMessage();
            String[] peer = getPeer(conversation);
            ((TextView) convertView.findViewById(R.id.name)).setText(peer[0]);
            ((TextView) convertView.findViewById(R.id.message)).setText(last.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
            ((TextView) convertView.findViewById(R.id.time)).setText(DateUtil.getTextTime(last.getMsgTime()));
            WebImageView avatar = (WebImageView) convertView.findViewById(R.id.avatar);
            // The default-avatar option is set before loading the peer's avatar URL, which may be
            // empty.
            avatar.setImgOptions(ImageLoadUtils.getInstance().getOpt(R.mipmap.img_user_default_avatar));
            avatar.setImageWithURL(getContext(), peer[1]);
            TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
            int count = conversation.getUnreadMsgCount();
            unread.setText(String.valueOf(count));
            // INVISIBLE rather than GONE keeps the badge's space in the row when the count is
            // zero.
            unread.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
