/*
 * Shows the friend list under a header row that opens the blacklist screen, with side-index jumps
 * by letter. The list is reloaded with getFriendList(1, this) on every onResume and on each
 * EventAddFriend event, and net4friendListSuccess refills user_list and binds it. A tap opens
 * ChatActivity for that contact, unless the cached record has is_friend equal to 2, in which case
 * only a toast is shown. A long press stores the row position and opens the delete pop-up;
 * confirming calls delFriend, and net4delteSuccess then removes the row locally. Because the
 * header takes list position 0, every contact row maps to user_list index position minus one.
 */
package com.quabetix.hyphenate.hxim.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.lightpulse.PopWindow.PopView_ChooseDelete;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.db.UserInfoCacheSvc;
import com.quabetix.lightpulse.adapter.ChatFriendAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventAddFriend;
import com.quabetix.lightpulse.model.ChatModel.ChatModel;
import com.quabetix.lightpulse.model.ChatModel.IChatModelDelegate;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.lightpulse.widget.SideBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactListFragment extends BaseFragment implements PopView_ChooseDelete.OnPop_ChooseDeleteLister, IChatModelDelegate {
    private SideBar sidebar;
    private ListView lv_content;
    private View header;
    /**
     * Backing list shared with the adapter and always refilled in place; list position p
     * corresponds to user_list.get(p - 1).
     */
    private ArrayList<CHAT_USER> user_list = new ArrayList<>();
    private ChatModel chatModel;
    private ChatFriendAdapter adapter;
    private PopView_ChooseDelete popView_chooseDelete;
    /**
     * A raw ListView position that includes the header, set on long press; chooseDelete and
     * net4delteSuccess subtract one from it.
     */
    private int selection;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received for the whole life
        // of the fragment rather than only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view hierarchy is built before initModel creates the ChatModel that the listeners
        // and callbacks use.
        View view = inflater.inflate(R.layout.lp_fragment_contact_list, null);
        initView(view);
        initModel();
        return view;
    }

    private void initModel() {
        // Nothing is loaded here; the first fetch happens in onResume, which runs after the view
        // is created.
        user_list.clear();
        chatModel = new ChatModel();

    }

    protected void initView(View view) {
        header = LayoutInflater.from(getContext()).inflate(R.layout.em_contacts_header, null);
        HeaderItemClickListener clickListener = new HeaderItemClickListener();
        popView_chooseDelete = new PopView_ChooseDelete(getActivity());
        popView_chooseDelete.setPopDeleteLister(this);
        sidebar = (SideBar)view.findViewById(R.id.sidebar);
        lv_content = (ListView)view.findViewById(R.id.lv_content);
        header.findViewById(R.id.blacklist_item).setOnClickListener(clickListener);
        // The header is added before setAdapter ever runs, because that happens only in the load
        // callback.
        lv_content.addHeaderView(header);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header. For example, tapping position 3 opens the contact at
                // user_list index 2.
                if(position > 0){
                    // The contact's blocked state is taken from the local cache by hx_username,
                    // not from the loaded list entry.
                    CHAT_USER red_user =  UserInfoCacheSvc.getByChatUserName(user_list.get(position-1).hx_username);
                    if (red_user != null && red_user.is_friend == 2 ){
                        showToast("你已经拉黑对方");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // ChatActivity receives the Hyphenate user name as "userId" and the display
                    // name as "nick_name".
                    intent.putExtra("userId", user_list.get(position-1).hx_username);
                    intent.putExtra("nick_name",user_list.get(position-1).user_name);
                    startActivity(intent);
                }
            }
        });
        lv_content.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header, not a contact
                if (position <= 0) {
                    return false;
                }
                // The row is not resolved here; the position is kept so the pop-up callbacks can
                // find the contact later.
                selection = position;
                popView_chooseDelete.showPopView();
                return true;
            }
        });
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null){
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        lv_content.setSelection(position);
                    }
                }
            }
        });

    }

    private void setAdapter() {
        // Creates the adapter once over user_list and only notifies it afterwards; unlike the
        // blacklist screen, no type is set.
        if (adapter != null && (lv_content.getAdapter() != null)) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ChatFriendAdapter(getContext(), user_list);
            lv_content.setAdapter(adapter);
        }


    }


    /**
     * Handles clicks inside the header view; only the blacklist_item id starts an activity, and
     * other ids are ignored.
     */
    protected class HeaderItemClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.blacklist_item){
                Intent intent1 = new Intent(getActivity(),BlacklistWitesActivity.class);
                startActivity(intent1);
            }
        }
    }


    @Subscribe
    public void onEventMainThread(EventAddFriend event) {
        // Reloads the full friend list so that a newly added contact appears.
        chatModel.getFriendList(1, this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void net4addSuccess() {

    }

    @Override
    public void net4getUserInfoSuccess(USER user) {

    }

    @Override
    public void net4delteSuccess(String info) {
        showToast("删除成功");
        // The removed row is found from the stored long-press position. For example, selection 4
        // marks user_list index 3 with is_friend 0, saves it to the cache and removes it. This is
        // correct only if the list has not been reloaded since the long press.
        CHAT_USER red_user =  user_list.get(selection-1);
        red_user.is_friend = 0;
        UserInfoCacheSvc.createOrUpdate(red_user);
        user_list.remove(selection - 1);
        setAdapter();

    }

    @Override
    public void net4searchSuccess(ArrayList<CHAT_USER> friendsList) {

    }

    @Override
    public void net4friendListSuccess(ArrayList<CHAT_USER> friendsList) {
        user_list.clear();
        user_list.addAll(friendsList);
        setAdapter();
    }

    @Override
    public void chooseDelete() {
        // Sends the delete request for the stored row; the local list changes only in
        // net4delteSuccess.
        chatModel.delFriend(user_list.get(selection - 1).hx_username, this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means changes made on the blacklist screen appear when the user
        // returns here.
        chatModel.getFriendList(1, this);
    }
}
