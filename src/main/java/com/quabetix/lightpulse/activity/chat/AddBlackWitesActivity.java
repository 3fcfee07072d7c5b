/*
 * Lets the user pick contacts from the friend list and add them to the blacklist one at a time.
 * getFriendList(1, this) calls back into net4friendListSuccess, which fills user_list and the list
 * view. Tapping a row flips its is_friend flag to or from 2, which marks it as picked. The right
 * navigation button counts the picked rows and sends addBlack for the first one. Each
 * net4addSuccess then records that user locally and sends the next picked row, until every pick is
 * confirmed; it then posts EventAddFriend(1) and closes.
 */
package com.quabetix.lightpulse.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.db.UserInfoCacheSvc;
import com.quabetix.lightpulse.adapter.AddFriendAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventAddFriend;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.ChatModel.ChatModel;
import com.quabetix.lightpulse.model.ChatModel.IChatModelDelegate;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.USER;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AddBlackWitesActivity extends BaseWitesActivity implements IChatModelDelegate {

    private NavigationBar navigationBar;
    private ListView lv_content;
    private ChatModel chatModel;

    private AddFriendAdapter adapter;
    /**
     * The adapter is built on this same list object, so later loads change it in place rather than
     * replacing it.
     */
    private ArrayList<CHAT_USER> user_list = new ArrayList<>();

    /**
     * add_size is the number of picked rows, add_success is how many addBlack calls have been
     * confirmed, and add_position is the index of the row whose request is in flight.
     */
    private int add_size, add_success, add_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_add_black);
        initModel();
        initView();
    }

    //初始化model
    private void initModel() {
        chatModel = new ChatModel();
    }

    //初始化view
    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        lv_content = (ListView) findViewById(R.id.lv_content);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any value other than 2 becomes 2, so a row at 0 becomes 2 on the first tap and 1
                // on the second, not back to 0.
                if (user_list.get(position).is_friend == 2) {
                    user_list.get(position).is_friend = 1;
                } else {
                    user_list.get(position).is_friend = 2;
                }
                setAdapter();
            }
        });
        getContactList();
    }

    //获取联系人列表
    private void getContactList() {
        chatModel.getFriendList(1,this);
    }

    //设置adapter
    private void setAdapter() {
        // The adapter is created once; later calls only refresh it, because it already holds
        // user_list.
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new AddFriendAdapter(this, user_list);
            lv_content.setAdapter(adapter);
        }
    }

    @Override
    public void navigationRight() {
        add_size = 0;
        add_success = 0;
        add_position = 0;
        // For is_friend values [1, 2, 1, 2], add_size ends at 2 and add_position at 1, the first
        // picked index.
        for (int i = 0; i < user_list.size(); i++) {
            if (user_list.get(i).is_friend == 2) {
                if (add_size == 0) {
                    add_position = i;
                }
                add_size++;
            }
        }
        // With nothing picked, no progress dialog is shown and no request is sent.
        if (add_size > 0) {
            showProgress(null);
            // Only the first request starts here; the rest are chained from net4addSuccess, so
            // add_position always names the user being confirmed.
            chatModel.addBlack(user_list.get(add_position).hx_username,this);
        }
    }

    @Override
    public void net4addSuccess() {
        try {
            // A HyphenateException is only printed, so the success count still advances and the
            // chain goes on.
            EMClient.getInstance().contactManager().addUserToBlackList(user_list.get(add_position).hx_username,true);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        user_list.get(add_position).is_friend = 2;
        UserInfoCacheSvc.createOrUpdate(user_list.get(add_position));
        add_success++;
        // In the example, the first success gives add_success 1, which is not 2, so the scan below
        // resumes from index 2 and sends index 3.
        if (add_success == add_size) {
            dimessProgress();
            getContactList();
            EventBus.getDefault().post(new EventAddFriend(1));
            finish();
        } else {
            // The scan starts after add_position so a row already sent is not sent again.
            for (int i = add_position + 1; i < user_list.size(); i++) {
                if (user_list.get(i).is_friend == 2) {
                    add_position = i;
                    chatModel.addBlack(user_list.get(i).hx_username,this);
                    break;
                }
            }

        }
    }

    @Override
    public void net4friendListSuccess(ArrayList<CHAT_USER> data) {
        // Clearing and refilling keeps the list object the adapter already holds.
        user_list.clear();

        user_list.addAll(data);
        setAdapter();
    }

    @Override
    public void onMessageResponseSuccess(String requestServer, JSONObject responseObj) {

    }

    @Override
    public void net4getUserInfoSuccess(USER user) {

    }

    @Override
    public void net4delteSuccess(String result) {

    }

    @Override
    public void net4searchSuccess(ArrayList<CHAT_USER> data) {

    }

}
