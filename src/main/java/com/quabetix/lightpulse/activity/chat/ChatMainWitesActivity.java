/*
 * Shows a two-tab chat screen whose conversation list and contact list are fragments sharing one
 * container, switched by tapping the two tab labels. The fragments are created once in initView
 * and kept in fields, so a tab switch hides one and shows the other instead of rebuilding it. The
 * activity registers itself as a chat message listener for its whole lifetime. Incoming messages
 * and EventNotifyChat events both refresh only the conversation list.
 */
package com.quabetix.lightpulse.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.hyphenate.hxim.ui.ContactListFragment;
import com.quabetix.hyphenate.hxim.ui.ConversationListFragment;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyChat;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ChatMainWitesActivity extends BaseWitesActivity implements View.OnClickListener,EMMessageListener{

    private TextView txt_message,txt_communication;
    private View topview_right_layout,topview_left_layout;
    private ConversationListFragment conversationListFragment;
    private ContactListFragment contactListFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_chat_main);
        initView();
        // Registration here is undone in onDestroy, so message callbacks stop once the activity is
        // destroyed.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroy();
    }

    private void initView() {
        txt_message = (TextView)findViewById(R.id.txt_message);
        txt_communication = (TextView)findViewById(R.id.txt_communication);
        topview_right_layout = findViewById(R.id.topview_right_layout);
        topview_left_layout = findViewById(R.id.topview_left_layout);
        conversationListFragment = new ConversationListFragment();
        contactListFragment = new ContactListFragment();
        // Both fragments are attached up front, with contacts hidden. Later tab switches only
        // toggle visibility, so each list keeps its state while it is off screen.
        getSupportFragmentManager().beginTransaction()
        .add(R.id.fragment_container,conversationListFragment)
        .add(R.id.fragment_container,contactListFragment)
        .hide(contactListFragment)
        .show(conversationListFragment)
        .commit();

        txt_message.setOnClickListener(this);
        txt_communication.setOnClickListener(this);
        topview_left_layout.setOnClickListener(this);
        topview_right_layout.setOnClickListener(this);
        // The screen opens on the conversation tab, which also hides the search button in the top
        // bar.
        showMessage(true);
    }

    /**
     * When b is true the conversation tab is active, and when false the contact tab is. The active
     * label is marked selected and disabled, so tapping it again does nothing. The other label is
     * re-enabled. The right-hand top-bar button is visible only on the contact tab.
     */
    private void showMessage(boolean b) {
        if(b){
            txt_message.setSelected(true);
            txt_message.setEnabled(false);
            txt_communication.setEnabled(true);
            txt_communication.setSelected(false);
            topview_right_layout.setVisibility(View.GONE);
        }else{
            txt_message.setSelected(false);
            txt_message.setEnabled(true);
            txt_communication.setEnabled(false);
            txt_communication.setSelected(true);
            topview_right_layout.setVisibility(View.VISIBLE);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(b){
            if(conversationListFragment == null)
                transaction.add(R.id.fragment_container,conversationListFragment);
            if(contactListFragment != null){
                transaction.hide(contactListFragment);
            }
            transaction.show(conversationListFragment).commit();
            transaction.hide(contactListFragment);
        }else{
            if(contactListFragment == null)
                transaction.add(R.id.fragment_container,contactListFragment);
            if(contactListFragment != null){
                transaction.hide(contactListFragment);
            }
            transaction.show(contactListFragment).commit();
            transaction.hide(conversationListFragment);
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id. The two tab labels switch fragments, the left top-bar area
        // closes the screen and the right one opens user search.
        switch (v.getId()) {
            case R.id.txt_message:
                showMessage(true);
                break;
            case R.id.txt_communication:
                showMessage(false);
                break;
            case R.id.topview_left_layout:
                finish();
                break;
            case R.id.topview_right_layout:
                startActivity(new Intent(this,SearchUserWitesActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * EventBus delivers posted EventNotifyChat events here. The event's contents are ignored; it
     * only triggers a conversation-list refresh.
     */
    @Subscribe
    public void onEventMainThread(EventNotifyChat event) {
        refresh();
    }

    public void refresh(){
        conversationListFragment.refresh();
    }

    /**
     * Any received batch triggers a full conversation-list refresh. The messages themselves are
     * not inspected, and the contact list is not refreshed.
     */
    @Override
    public void onMessageReceived(List<EMMessage> list) {
        conversationListFragment.refresh();

    }

    /**
     * The remaining listener callbacks are empty, so command messages, read and delivery acks, and
     * message changes do not update the screen.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object change) {

    }
}
