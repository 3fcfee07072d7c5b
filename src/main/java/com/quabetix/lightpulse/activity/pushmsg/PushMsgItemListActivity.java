/*
 * Lists the push message items of one channel, taken from the "channel" extra, with load-more
 * driven by PushMsgModel paging. initModel sets the title from the channel and, for the "shop"
 * channel, also requests the shop setting. getData then fetches items into model.list, which the
 * adapter wraps, and net4MsgItemListSuccess redraws. Tapping an item marks it read and follows its
 * link through PushMsgUtils, except that shop visitors are blocked when previewing is not allowed.
 * The right navigation button marks the whole channel read and a context menu deletes one item;
 * both reload the list on success.
 */
package com.quabetix.lightpulse.activity.pushmsg;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mykar.framework.commonlogic.model.LogicService;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.PushMsgUtils;
import com.quabetix.lightpulse.activity.ListActivity;
import com.quabetix.lightpulse.adapter.pushmsg.PushMsgItemAdapter;
import com.quabetix.lightpulse.model.UserModel.UserModel;
import com.quabetix.lightpulse.model.pushMsgModel.IPushMsgModeDelegate;
import com.quabetix.lightpulse.model.pushMsgModel.PushMsgModel;
import com.quabetix.lightpulse.protocol.PushMessage;
import com.quabetix.lightpulse.protocol.PushMessageItem;

import java.util.List;

import org.json.JSONObject;

/**
 * 赞，评论，等列表
 */
public class PushMsgItemListActivity extends ListActivity implements
		IPushMsgModeDelegate {
	private PushMsgModel model;
	private UserModel userModel;
	private PushMsgItemAdapter adapter;
	private String channel;

	@Override
	protected void initModel() {
		this.channel = getIntent().getStringExtra("channel");
		String title = "";
		// An unknown or missing channel keeps an empty title; calling equals on the literal avoids
		// a NullPointerException when the extra is absent.
		if ("system".equals(channel)) {
			title = "灯脉小助手";
		} else if ("review".equals(channel)) {
			title = "评论";
		} else if ("vote".equals(channel)) {
			title = "赞";
		}else if ("shop".equals(channel)) {
			title = "访客";
			userModel = LogicService.getSingletonManagerForClass(UserModel.class);
			// Passes no delegate; onListItemClick later reads canpreview from
			// getCurrentUser().getShopSetting().
			userModel.getShopSetting(getCurrentUser().getUser_id(), null);
		}
		navigationBar.setNaviTitle(title);
		navigationBar.setRightText("全标已读");
		navigationBar.setRightTextColor(getResources().getColor(R.color.txt_blue));
		this.model = new PushMsgModel();
		registerForContextMenu(this.lv_content);
		getData(false);
	}

	@Override
	public void navigationRight() {
		showProgress("请稍候");
		model.setReadAll(getCurrentUser().getUser_id(),this.channel, PushMsgItemListActivity.this);
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View itemView,
			int position, long id) {
		final PushMessageItem item = (PushMessageItem) parent
				.getItemAtPosition(position);
		// Only unread items are sent to the server. The anonymous delegate ignores every callback
		// except net4SetReadSuccess, which redraws while keeping the current load-more state.
		if(item.isread==0) model.setRead(item.keyid, new IPushMsgModeDelegate() {
            @Override
            public void onMessageResponseSuccess(String requestTag, JSONObject content) {

            }

            @Override
            public void onMessageResponseFail(String requestTag, String errorMsg, int flag) {

            }

            @Override
            public void net4PushMsgListSuccess(List<PushMessage> list) {

            }

            @Override
            public void net4MsgItemListSuccess(List<PushMessageItem> list) {

            }

            @Override
            public void net4UnreadCountSuccess(int count) {

            }

            @Override
            public void net4ReadAllSuccess(STATUS status) {

            }

            @Override
            public void net4SetReadSuccess(STATUS status) {
                item.isread = 1;
                setAdapter(model.isHasNext());
            }

            @Override
            public void net4DeleteSuccess(STATUS status) {

            }
        });
		// Set locally right away, before the server answers, so the item counts as read even when
		// the shop check below returns early.
		item.isread = 1;
		// For the shop channel, a canpreview of 0 stops here with a toast, so the visitor's link
		// is never opened.
		if("shop".equals(this.channel)&&getCurrentUser().getShopSetting().canpreview==0) {
            showToast("您想查看访客记录且与他在线沟通\n请联系灯脉客服开通钻石会员");
			return;
		}
		PushMsgUtils.LinkTo(this, item.type, item.dataStr, item.dataId, false,item,-1,this.channel);
	}

	@Override
	protected void getData(boolean show) {
		model.getMsgItemList(getCurrentUser().getUser_id(),this.channel, show, this);
	}

	@Override
	protected int getDataCount() {
		return model.list.size();
	}

	@Override
	protected PushMsgItemAdapter createAdapter() {
		adapter = new PushMsgItemAdapter(this, model.list);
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
		// Load-more stays enabled only while the model reports a next page; the pager switches to
		// state 4 or 5 only when it was in state 2.
		lv_content.setPullLoadEnable(model.isHasNext());
		if (loadingPager.getState() == 2) {
			if (model.list.size() == 0) {
				loadingPager.showPager(4);
			} else {
				loadingPager.showPager(5);
			}
		}
		setAdapter(model.isHasNext());
	}

	@Override
	public void net4UnreadCountSuccess(int count) {

	}

	@Override
	public void net4ReadAllSuccess(STATUS status) {
		showToast("设置成功");
		// Unlike the single-item screen, a successful mark-all fetches the list again so the
		// items' read flags come from the server.
		getData(false);
	}

	@Override
	public void net4SetReadSuccess(STATUS status) {

	}

	@Override
	public void net4DeleteSuccess(STATUS status) {
		getData(false);
	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                  ContextMenu.ContextMenuInfo menuInfo) {
        this.getMenuInflater().inflate(R.menu.lp_delete_pushmsg, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Same one-row shift as in the single-item screen: list position 1 maps to item 0 of
        // model.list.
        int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position-1;
        PushMessageItem msg = this.adapter.getItem(position);
        showProgress("请稍候");
        model.deleteMsg(msg.keyid, this);
        return super.onContextItemSelected(item);
    }
}
