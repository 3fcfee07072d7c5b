/*
 * Shows a single push message item in a list with pull-to-refresh and load-more turned off. The
 * item either comes from the intent or is fetched by message id. initModel picks the path: a
 * passed item is marked read and shown at once, otherwise getData asks PushMsgModel for it and
 * net4GetMsgSuccess fills the list. The adapter wraps the activity's own list, so callbacks change
 * that list in place and then call setAdapter. Long-pressing a row offers deletion, and after a
 * delete the item is fetched again by msgId.
 */
package com.quabetix.lightpulse.activity.pushmsg;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.ListActivity;
import com.quabetix.lightpulse.adapter.pushmsg.PushMsgItemAdapter;
import com.quabetix.lightpulse.model.pushMsgModel.IPushMsgModeDelegate;
import com.quabetix.lightpulse.model.pushMsgModel.IPushMsgReadDelegate;
import com.quabetix.lightpulse.model.pushMsgModel.PushMsgModel;
import com.quabetix.lightpulse.protocol.PushMessage;
import com.quabetix.lightpulse.protocol.PushMessageItem;

import java.util.ArrayList;
import java.util.List;

public class PushMsgItemContentActivity extends ListActivity implements IPushMsgModeDelegate, IPushMsgReadDelegate {
    private PushMsgModel model;
    private PushMsgItemAdapter adapter;
    private String channel;
    /**
     * Id from the "msgid" extra, -1 when absent; getData and the refetch after a delete both use
     * it.
     */
    private int msgId;
    /**
     * Holds at most one item: initModel adds one only when the intent carries it, and
     * net4GetMsgSuccess clears the list before adding.
     */
    private List<PushMessageItem> list;

    @Override
    protected void initModel() {
        this.list =new ArrayList<PushMessageItem>();
        PushMessageItem item = (PushMessageItem) getIntent().getSerializableExtra("item");
        msgId=getIntent().getIntExtra("msgid",-1);
        if(item!=null) {
            channel = item.channel;
            item.isread = 1;
            list.add(item);
        }
        navigationBar.setNaviTitle("灯脉消息");
        this.model = new PushMsgModel();
        this.lv_content.setPullLoadEnable(false);
        this.lv_content.setPullRefreshEnable(false);
        this.lv_content.setBackgroundResource(R.color.white);
        loadingPager.showPager(5);
        registerForContextMenu(this.lv_content);
        // With no item in the intent, the pager stays in state 5 only until getData switches it to
        // state 2 and starts the fetch.
        if(item==null)getData(false);
        else setAdapter(false);


    }

    @Override
    public void navigationRight() {
        showProgress("请稍候");
        model.setReadAll(getCurrentUser().getUser_id(),this.channel, PushMsgItemContentActivity.this);
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        PushMessageItem item = (PushMessageItem) parent.getItemAtPosition(position);
        model.setRead(item.keyid, PushMsgItemContentActivity.this);
    }

    @Override
    protected void getData(boolean show) {
        loadingPager.showPager(2);
        model.getItemByMsgId(getCurrentUser().getUser_id(),msgId,PushMsgItemContentActivity.this);
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected PushMsgItemAdapter createAdapter() {
        // Wraps this.list rather than the model's list, so the in-place edits from initModel and
        // net4GetMsgSuccess are what setAdapter shows.
        adapter = new PushMsgItemAdapter(this, R.layout.lp_listitem_pushmsg_content,this.list);
        this.adapter.setChannel(this.channel);
        return adapter;
    }

    @Override
    public void net4PushMsgListSuccess(List<PushMessage> list) {
    }

    @Override
    public void net4MsgItemListSuccess(List<PushMessageItem> list) {
        lv_content.stopLoadMore();
        lv_content.stopRefresh();
        lv_content.setPullLoadEnable(false);
        if (loadingPager.getState() == 2) {
            if (model.list.size() == 0) {
                loadingPager.showPager(4);
            } else {
                loadingPager.showPager(5);
            }
        }
        setAdapter(false);
    }

    @Override
    public void net4UnreadCountSuccess(int count) {

    }

    @Override
    public void net4ReadAllSuccess(STATUS status) {
        showToast("设置成功");
    }

    @Override
    public void net4SetReadSuccess(STATUS status) {

    }

    @Override
    public void net4DeleteSuccess(STATUS status) {
        getData(false);
    }

    @Override
    public void net4GetMsgSuccess(PushMessageItem item) {
        // A null result leaves the list unchanged and shows pager state 4. Otherwise the item
        // replaces any earlier one, and its channel is kept for later use by createAdapter and
        // navigationRight.
        if(item==null)
            loadingPager.showPager(4);
        else {
            item.isread = 1;
            channel = item.channel;
            loadingPager.showPager(5);
            list.clear();
            list.add(item);
            setAdapter(false);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                  ContextMenu.ContextMenuInfo menuInfo) {
        this.getMenuInflater().inflate(R.menu.lp_delete_pushmsg, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu position is shifted down by one before indexing the adapter, so a long press at
        // list position 1 deletes adapter item 0.
        int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position-1;
        PushMessageItem msg = this.adapter.getItem(position);
        showProgress("请稍候");
        model.deleteMsg(msg.keyid, this);
        return super.onContextItemSelected(item);
    }
}
