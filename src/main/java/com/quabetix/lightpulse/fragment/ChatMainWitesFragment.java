/*
 * A chat home screen that switches between a conversation list and a contact list, both held in
 * one container. When the view is created it adds both child fragments and shows conversations. It
 * also registers itself with the Hyphenate chat manager, so incoming messages refresh the
 * conversation list, and onDestroyView unregisters it. Clicks on the two tab labels call
 * showMessage to change which tab is selected and which child is visible. The left header area
 * finishes the host activity, and the right one, shown only on the contacts tab, opens the user
 * search screen.
 */
package com.quabetix.lightpulse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.hyphenate.hxim.ui.ContactListFragment;
import com.quabetix.hyphenate.hxim.ui.ConversationListFragment;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.chat.SearchUserWitesActivity;

import java.util.List;

public class ChatMainWitesFragment extends BaseFragment implements EMMessageListener,View.OnClickListener{
    private TextView txt_message;
    private TextView txt_communication;
    private ConversationListFragment conversationListFragment;
    private ContactListFragment contactListFragment;
    private View topview_right_layout;
    private View topview_left_layout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lp_activity_chat_main2,null);
        initBody(view);
        // Registration comes after initBody so conversationListFragment already exists when
        // onMessageReceived calls refresh; the matching removal in onDestroyView keeps the
        // listener from outliving this view.
        EMClient.getInstance().chatManager().addMessageListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroyView();
    }

    private void initBody(View view) {
        txt_message = (TextView)view.findViewById(R.id.txt_message);
        txt_communication = (TextView)view.findViewById(R.id.txt_communication);
        topview_right_layout = view.findViewById(R.id.topview_right_layout);
        topview_left_layout = view.findViewById(R.id.topview_left_layout);
        conversationListFragment = new ConversationListFragment();
        contactListFragment = new ContactListFragment();
        // Both children go into the same container in one transaction with contacts hidden, so
        // switching tabs only toggles visibility instead of creating fragments again.
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container,conversationListFragment)
                .add(R.id.fragment_container,contactListFragment).hide(contactListFragment).show(conversationListFragment)
                .commit();
        txt_message.setOnClickListener(this);
        txt_communication.setOnClickListener(this);
        topview_left_layout.setOnClickListener(this);
        topview_right_layout.setOnClickListener(this);
        // Puts the screen in its starting state: messages tab selected and the search button
        // hidden.
        showMessage(true);
    }

    /**
     * For ismessage true, the messages label becomes selected and disabled, so clicking it again
     * does nothing, the contacts label is enabled again and the right header button is hidden;
     * false mirrors this and shows the button.
     */
    private void showMessage(boolean ismessage) {
        if (ismessage) {
            txt_message.setSelected(true);
            txt_message.setEnabled(false);
            txt_communication.setEnabled(true);;
            txt_communication.setSelected(false);
            topview_right_layout.setVisibility(View.GONE);

        } else {
            txt_message.setSelected(false);
            txt_message.setEnabled(true);
            txt_communication.setEnabled(false);;
            txt_communication.setSelected(true);
            topview_right_layout.setVisibility(View.VISIBLE);
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.openTransaction();
        if (ismessage) {
            if (conversationListFragment == null) {
                transaction.add(R.id.fragment_container,conversationListFragment);
            }
            if (contactListFragment != null)
                transaction.hide(contactListFragment);
            transaction .show(conversationListFragment).commit();
            transaction.hide(contactListFragment);
        } else {
            if (contactListFragment == null) {
                transaction.add(R.id.fragment_container, contactListFragment);
            }
            if (contactListFragment != null)
                transaction.hide(contactListFragment);
            transaction.show(contactListFragment).commit();
            transaction.hide(conversationListFragment);
        }
    }

    /**
     * Of the listener callbacks, only this one acts; it redraws the conversation list so new
     * messages show up, while the others are left empty.
     */
    @Override
    public void onMessageReceived(List<EMMessage> list) {
        //收到消息
        conversationListFragment.refresh();
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        //收到透传消息
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> list) {
        //收到已读回执
    }
    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> list) {
        //收到已送达回执
    }
    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {
        //消息状态变动
    }

    /**
     * The four ids are the views wired in initBody; the label of the tab already chosen is
     * disabled, so its clicks don't reach this method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_message:
                showMessage(true);
                break;
            case R.id.txt_communication:
                showMessage(false);
                break;
            case R.id.topview_left_layout:
                getActivity().finish();
                break;
            // Reachable only on the contacts tab, since showMessage hides this area on the
            // messages tab.
            case R.id.topview_right_layout:
                startActivity(new Intent(getActivity(), SearchUserWitesActivity.class));
                break;
        }
    }

}
