/*
 * Shows the comment thread for one shop dynamic and lets the user post a new comment on it.
 * onCreate reads the dynamic id from the launching Intent, builds the views and then asks
 * DynamicModel for the comment list, passing this activity as the delegate. The model's callbacks
 * fill or extend dynamicModel.dynamic_comment_list, and setAdapter puts that same list on screen.
 * A posted comment is added to the top of the list and announced with an EventBus event.
 */
package com.quabetix.lightpulse.activity.Business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.DynamicCommentAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventBusUpdateUi;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.DynamicModel.DynamicModel;
import com.quabetix.lightpulse.model.DynamicModel.IDynamicModelDelegate;
import com.quabetix.lightpulse.protocol.DYNAMIC;
import com.quabetix.lightpulse.protocol.DYNAMIC_COMMENT;
import com.quabetix.lightpulse.widget.ClearEditText;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DynamicCommentWitesActivity extends BaseWitesActivity implements IDynamicModelDelegate {
	
	private NavigationBar navigationBar;
	private View ll_send;
	private ClearEditText edit_content;
	/**
	 * Id of the dynamic whose comments are shown; it is 0 when the launching Intent carries no
	 * "shop_dynamic_id" extra.
	 */
	private int shop_dynamic_id;
	private XListView lv_content;
	private View header;
	private DynamicCommentAdapter adapter;
	private DynamicModel dynamicModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_activity_dynamic_comment);
		shop_dynamic_id = getIntent().getIntExtra("shop_dynamic_id", 0);
		initView();
		// The model is created after initView, so lv_content already exists when the comment-list
		// callback calls setAdapter.
		initModel();
	}

	private void initModel() {
		dynamicModel = new DynamicModel();
		dynamicModel.getCommentList(shop_dynamic_id, this);
	}

	private void initView() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		
		ll_send = findViewById(R.id.ll_send);
		edit_content = (ClearEditText) findViewById(R.id.edit_content);
		lv_content = (XListView) findViewById(R.id.lv_content);
		lv_content.setPullRefreshEnable(true);
		lv_content.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh(int id) {
				
			}
			
			@Override
			public void onLoadMore(int id) {
				
			}
		}, 0);
		header = LayoutInflater.from(this).inflate(R.layout.lp_listitem_dynameic_comment_header, null);
		lv_content.addHeaderView(header);
		
		ll_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank input sends nothing; otherwise the text is read before the field is
				// cleared below, so the request still carries what was typed.
				if (!TextUtils.isEmpty(edit_content.getText().toString())){
					dynamicModel.commentDynamic(shop_dynamic_id, edit_content.getText().toString(), DynamicCommentWitesActivity.this);
					showProgress("评论中...");
					edit_content.setText("");
					closeKeyBoard();
				}
			}
		});
		
	}

	/**
	 * The adapter is built once over the model's dynamic_comment_list; later calls only call
	 * notifyDataSetChanged, so they show changes made to that same list object.
	 */
	private void setAdapter(){
		if (adapter != null && lv_content.getAdapter()!= null){
			adapter.notifyDataSetChanged();
		}else {
			adapter = new DynamicCommentAdapter(this, dynamicModel.dynamic_comment_list);
			lv_content.setAdapter(adapter);
		}
	}

	@Override
	public void net4dynamicListSuccess(ArrayList<DYNAMIC> dynamic_list) {

	}

	@Override
	public void net4dynamicDetailSuccess(ArrayList<DYNAMIC_COMMENT> dynamic_comment_list) {
		// Load-more stays enabled only while the model reports a further page; both the refresh
		// and load-more indicators are stopped whichever one started the request.
		lv_content.setPullLoadEnable(dynamicModel.hasNext);
		lv_content.stopLoadMore();
		lv_content.stopRefresh();
		// The callback's list argument is not used; the adapter reads
		// dynamicModel.dynamic_comment_list.
		setAdapter();
	}

	@Override
	public void net4addDynamicSuccess() {

	}

	@Override
	public void net4praiseDynamicSuccess(DYNAMIC dynamic) {

	}

	@Override
	public void net4commentDynamicSuccess(DYNAMIC_COMMENT dynamic_comment) {
		// Inserting at index 0 puts the new comment first, just below the header view.
		dynamicModel.dynamic_comment_list.add(0, dynamic_comment);
		setAdapter();
		// Tells EventBus subscribers elsewhere that the UI should be updated after the new
		// comment.
		EventBus.getDefault().post(new EventBusUpdateUi());
	}
}
