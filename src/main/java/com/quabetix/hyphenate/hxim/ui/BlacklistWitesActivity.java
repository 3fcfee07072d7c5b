/*
 * Shows the user's blacklist as a list with an alphabetical side index, and lets a long press
 * remove the chosen entry. Data is loaded with ChatModel.getFriendList(2, this) and arrives in
 * net4friendListSuccess, which refills black_list and binds it through setAdapter. Confirming the
 * pop-up calls chooseDelete, which sends deladdBlack to the server. Its success callback,
 * net4delteSuccess, updates the Hyphenate blacklist and the local cache and then reloads.
 * EventAddFriend events also trigger a reload; the EventBus registration made in onCreate is
 * undone in onDestroy.
 */
package com.quabetix.hyphenate.hxim.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.PopWindow.PopView_ChooseDelete;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.db.UserInfoCacheSvc;
import com.quabetix.lightpulse.activity.chat.AddBlackWitesActivity;
import com.quabetix.lightpulse.adapter.ChatFriendAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventAddFriend;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.ChatModel.ChatModel;
import com.quabetix.lightpulse.model.ChatModel.IChatModelDelegate;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.lightpulse.widget.SideBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BlacklistWitesActivity extends BaseWitesActivity implements NavigationBar.NavigationBarListener, PopView_ChooseDelete.OnPop_ChooseDeleteLister, IChatModelDelegate {
    private NavigationBar navigationBar;
    private ListView listView;
    private int selection;
    /**
     * Set by the long-press listener and read later by chooseDelete, net4addSuccess and
     * net4delteSuccess, so those methods act on the most recently long-pressed row; it stays null
     * until the first long press.
     */
    private CHAT_USER select_user;
    /**
     * The adapter keeps a reference to this list, so it is only cleared and refilled in place,
     * never replaced, which lets notifyDataSetChanged pick up new contents.
     */
    private ArrayList<CHAT_USER> black_list = new ArrayList<>();
    private ChatModel chatModel;
    private SideBar sidebar;
    private ChatFriendAdapter adapter;
    private PopView_ChooseDelete chooseDelete;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.em_activity_black_list);
        EventBus.getDefault().register(this);
        navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        chooseDelete = new PopView_ChooseDelete(this);
        chooseDelete.setTxt_delete("移除黑名单");
        chooseDelete.setPopDeleteLister(this);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added here, so the click position indexes the adapter
                // directly.
                select_user = (CHAT_USER) adapter.getItem(position);
                selection = position;
                chooseDelete.showPopView();
                return true;
            }
        });
        sidebar = (SideBar) findViewById(R.id.sidebar);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    // Only the first character of the touched letter is looked up; -1 means no
                    // entry starts with it, and the list is then left where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position);
                    }
                }
            }
        });
        initModel();
    }

    private void initModel() {
        chatModel = new ChatModel();
        // The same argument 2 is used by every reload in this class; results come back through the
        // IChatModelDelegate callbacks implemented below.
        chatModel.getFriendList(2, this);
    }

    private void loadBlackList(){
        black_list.clear();
        black_list.addAll(UserInfoCacheSvc.getAllFriendList(true));
        setAdapter();
    }

    private void setAdapter() {
        // The first call creates the adapter with type 1 over black_list, and later calls only
        // notify it, which works because black_list is always the same instance.
        if (adapter != null && (listView.getAdapter() != null)) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ChatFriendAdapter(this, black_list);
            adapter.setType(1);
            listView.setAdapter(adapter);
        }
    }

    @Subscribe
    public void onEventMainThread(EventAddFriend event) {
        chatModel.getFriendList(2, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.em_remove_from_blacklist, menu);
	}

    @Override
    public void net4addSuccess() {
        try {
            // The second argument is true; a HyphenateException is only printed, so the screen is
            // not told whether the SDK call failed.
            EMClient.getInstance().contactManager().addUserToBlackList(select_user.hx_username, true);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void net4getUserInfoSuccess(USER user) {


    }

    @Override
    public void net4delteSuccess(String info) {
        try {
            // The selected user is removed from the SDK blacklist first. Then every cached entry
            // whose hx_username equals the returned info gets is_friend 0, and the list is
            // reloaded from the server instead of being edited locally.
            EMClient.getInstance().contactManager().removeUserFromBlackList(select_user.hx_username);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        for (CHAT_USER ds : black_list){
            if (ds.hx_username.equals(info)){
                ds.is_friend = 0;
                UserInfoCacheSvc.createOrUpdate(ds);
            }
        }
        chatModel.getFriendList(2, this);
    }

    @Override
    public void net4searchSuccess(ArrayList<CHAT_USER> friendsList) {

    }

    @Override
    public void net4friendListSuccess(ArrayList<CHAT_USER> friendsList) {
        // Replaces the contents rather than appending, so a repeated reload does not duplicate
        // rows.
        black_list.clear();
        black_list.addAll(friendsList);
        setAdapter();
    }

    @Override
    public void navigationRight() {
	    startActivity(new Intent(this, AddBlackWitesActivity.class));
    }

    @Override
    public void chooseDelete() {
        try {
            // The SDK call runs before the server request, and the progress indicator stays up
            // while deladdBlack is pending; the list changes only once net4delteSuccess arrives.
            EMClient.getInstance().contactManager().addUserToBlackList(select_user.hx_username, true);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        showProgress("移除中");
        chatModel.deladdBlack(select_user.hx_username, this);
    }

}
