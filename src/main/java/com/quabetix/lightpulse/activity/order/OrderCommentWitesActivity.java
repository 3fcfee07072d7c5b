/*
 * Lets the user rate an order with stars, pick tags from a grid and write text, then submits
 * everything through OrderModel. Moving the rating bar rebuilds the shared tag list and the title
 * in fillData. Grid taps toggle a tag's select flag in that same list, and setAdapter redraws the
 * grid from it. The submit button checks the stars and the text, joins the selected tags, and
 * calls commentOrder with this activity as the delegate. Only net4commentSuccess acts on the
 * reply: it posts an order event and closes with RESULT_OK.
 */
package com.quabetix.lightpulse.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.CommentTagAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyOrder;
import com.quabetix.lightpulse.component.NavigationBar;
import com.quabetix.lightpulse.model.OrderModel.IOrderSettingDelegate;
import com.quabetix.lightpulse.model.OrderModel.OrderModel;
import com.quabetix.lightpulse.protocol.EVALUATE;
import com.quabetix.lightpulse.widget.ClearEditText;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class OrderCommentWitesActivity extends BaseWitesActivity implements View.OnClickListener, IOrderSettingDelegate {

	private RatingBar ratingBar;
	private NavigationBar navigationBar;
	private GridView grid_content;
	private TextView txt_title;
	/**
	 * Shared by fillData, the grid click handler and comment(); it is cleared and refilled in
	 * place and never reassigned.
	 */
	private ArrayList<EVALUATE> list=new ArrayList<EVALUATE>();
	private CommentTagAdapter adapter;
	private int order_id,user_id;// 订单id
	private Button btn_submit; // 提交

	private OrderModel orderModel;
	private ClearEditText edit_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lp_activity_order_comment);
	
		// Both ids default to 0 when the intent lacks the extra, and they are passed unchanged to
		// commentOrder.
		order_id=getIntent().getIntExtra("order_id", 0);
		user_id=getIntent().getIntExtra("user_id", 0);
		initView();
		initModel();
	}
	
	
	private void initModel() {
		orderModel=new OrderModel();
		
		
	}


	private void initView() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		grid_content = (GridView) findViewById(R.id.grid_content);
		txt_title = (TextView) findViewById(R.id.txt_title);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		edit_content=(ClearEditText) findViewById(R.id.edit_content);

		btn_submit.setOnClickListener(this);

		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                      
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Truncates the float rating, so 3.5 stars gives 3 and a middle title. The grid is
				// rebuilt on every change, including changes not made by the user.
				int rt=(int) rating;
				
				fillData(rt);
			}
		});
		
		grid_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles the tag in place; the choice lasts until the next rating change rebuilds
				// the list.
				list.get(position).select=!list.get(position).select;
				setAdapter();
			}
		});
	}

	/**
	 * Rating 1 gets the negative title and tags, 2 or 3 a middle title with the positive tags, and
	 * any other value, including 0, the positive title and tags. Clearing first drops earlier
	 * selections, because fresh EVALUATE objects replace them.
	 */
	private void fillData(int rating){
		grid_content.setVisibility(View.VISIBLE);
		list.clear();
		if (rating==1) {
			txt_title.setText("差评");
		}else if(rating==2||rating==3){
			txt_title.setText("中评");
		}else {
			txt_title.setText("好评");
		}
		if (rating==1) {
			list.add(new EVALUATE("款式差"));
			list.add(new EVALUATE("质量差"));
			list.add(new EVALUATE("包装差"));
			list.add(new EVALUATE("发货速度慢"));
			list.add(new EVALUATE("售后服务差"));
		}else{
			list.add(new EVALUATE("款式好"));
			list.add(new EVALUATE("质量好"));
			list.add(new EVALUATE("包装好"));
			list.add(new EVALUATE("发货速度快"));
			list.add(new EVALUATE("售后服务好"));
		}
		
		setAdapter();
	}
	
	private void setAdapter(){
		// Builds an adapter the first time, or again if the grid has none; later calls only notify
		// the existing adapter.
		if (adapter==null||grid_content.getAdapter()==null) {
			adapter=new CommentTagAdapter(this, list);
			grid_content.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// A zero rating means no star was chosen. The text is trimmed only for this check.
			if (ratingBar.getRating() == 0) {
				showToast("请选择星级");
			} else if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
				showToast("请输入评价内容");
			} else {
				comment();
			}
			break;
		default:
			break;
		}
	}

	private void comment() {
		// 选中的标签以逗号拼接；评论等级：1差评，2/3中评，4/5好评
		String content="";
		// With tags A and C selected, content becomes "A,C"; with none selected it stays empty.
		Iterator<EVALUATE> iterator=list.iterator();
		while (iterator.hasNext()) {
			EVALUATE evaluate =iterator.next();
			if (evaluate.select) {
				if (TextUtils.isEmpty(content)) {
					content=evaluate.evaluate;
				}else{
					content=content+","+evaluate.evaluate;
				}
			}
		}
		// The untrimmed text is sent, and the star count is truncated to an int as in the rating
		// listener.
		String order_comment_content=edit_content.getText().toString();
		showProgress("评价中...");
		orderModel.commentOrder(user_id, order_id, order_comment_content, content, (int) ratingBar.getRating(), this);
	}

	@Override
	public void net4commentSuccess() {
		// Notifies EventBus subscribers of an order change before closing with RESULT_OK for the
		// caller.
		EventBus.getDefault().post(new EventNotifyOrder());
		showToast("评价成功");
		setResult(RESULT_OK, new Intent());
		finish();
	}

	/**
	 * The remaining IOrderSettingDelegate callbacks are not used by this screen and do nothing.
	 */
	@Override
	public void net4deleteModelSuccess() {
		
	}


	@Override
	public void net4closeOrderSuccess() {
		
	}


	@Override
	public void net4deliverySuccess() {
		
	}


	@Override
	public void net4sendOrderSuccess() {
		
	}


	@Override
	public void net4confirmOrderSuccess() {
		
	}


	@Override
	public void net4refundSuccess() {
		
	}
	
	
	
}
