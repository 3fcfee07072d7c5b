/*
 * Shows one type of order in a pull-to-refresh list, fetched through OrderModel, with this
 * fragment acting as the model's delegate. onCreate restores type and itemclick from the arguments
 * and registers on EventBus. onCreateView wires the loading pager and list listeners, then creates
 * the model and asks for the first page. Results come back through net4getOrderListSuccess or
 * onMessageResponseFail, which update the loading pager, the list's refresh state and the adapter.
 * Posting an EventNotifyOrder, a retry tap or a pull-down all reload from the start.
 */
package com.quabetix.lightpulse.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mykar.framework.ui.view.listview.XListView;
import com.quabetix.EgFramework.fragment.BaseFragment;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.activity.order.OrderDetailWitesActivity;
import com.quabetix.lightpulse.adapter.OrderAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyOrder;
import com.quabetix.lightpulse.component.loadingView.LoadingPager;
import com.quabetix.lightpulse.component.loadingView.OnNetworkRetryListener;
import com.quabetix.lightpulse.model.OrderModel.IOrderModelDelegate;
import com.quabetix.lightpulse.model.OrderModel.OrderModel;
import com.quabetix.lightpulse.protocol.ORDER;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The two-argument constructor also writes its values into the arguments, so a fragment rebuilt
 * through the no-argument constructor gets them back in onCreate.
 */
@SuppressLint("ValidFragment")
public class OrderFragment extends BaseFragment implements IOrderModelDelegate {

	private XListView lv_content;

	private OrderModel orderModel;


    /**
     * Starts at 0, becomes 1 on pull-to-refresh and 2 on load-more.
     */
    private int status = 0;
    /**
     * Passed to every model request to choose which order list is fetched.
     */
    private int type =0;

    private OrderAdapter adapter;
    private LoadingPager loadingPager;

    private int itemclick;

    public OrderFragment(){

    }

    public OrderFragment(int type,int postion){
    this.type= type;
    this.itemclick=postion;
    Bundle args = new Bundle();
    args.putInt("type", type);
    args.putInt("itemclick", postion);
    setArguments(args);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			type = getArguments().getInt("type");
			itemclick = getArguments().getInt("itemclick");
		}
		// Paired with the unregister in onDestroy, so events arrive only between these two
		// callbacks.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.dh_fragment_order, null);
		initView(root);
		// Runs after initView because it calls loadingPager, which initView assigns.
		initModel();
		return root;
	}

	private void initModel() {
		orderModel = new OrderModel();
        loadingPager.showPager(2);
		getData(false);

	}

	/**
	 * Both branches report back to this fragment's delegate callbacks.
	 */
	private void getData(boolean isLoadMore) {
        if(isLoadMore) {
            orderModel.getMoreOrderList(type, this);
        }else {
            orderModel.getOrderList(type, this);
        }
	}

	private void initView(View view) {
        loadingPager = (LoadingPager) view
                .findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                loadingPager.showPager(2);
                getData(false);
            }
        });
        lv_content = (XListView) view.findViewById(R.id.lv_content);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;
					intent = new Intent(getActivity(), OrderDetailWitesActivity.class);
					// position is offset by one for the list header
					intent.putExtra("order_id", orderModel.order_list.get(position-1).order_id);
					startActivity(intent);

			}
		});


		lv_content.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh(int id) {
                status = 1;
                getData(false);

            }

            @Override
            public void onLoadMore(int id) {
                status = 2;
                getData(true);
            }
        }, 0);
	}

	/**
	 * A new adapter is built when none exists or the list has lost it, as after the view is
	 * recreated. The adapter wraps orderModel.order_list itself, so notifyDataSetChanged shows
	 * whatever the model has put in that list.
	 */
	private void setAdapter() {
		if (adapter != null&&lv_content.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new OrderAdapter(getContext(), orderModel.order_list);
			lv_content.setAdapter(adapter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Reloads from the first page, putting the pager back in state 2 first.
	 */
	@Subscribe
	public void onEventMainThread(EventNotifyOrder event) {
		loadingPager.showPager(2);
		getData(false);
	}

	@Override
	public void net4getOrderListSuccess(ArrayList<ORDER> list) {

        if (status == 1){

        }else {
            if(itemclick!=type){

            }else {
                if (status == 0) {
                    if (type == 1) {
                        if (itemclick == type) {

                        }
                    }
                }else {

                }
            }
        }
        // Only the first page switches the pager, to 4 when empty and 5 otherwise; load-more
        // results leave it unchanged.
        if (orderModel.getPage() == 0){
            if (list.size() == 0){

                loadingPager.showPager(4);
            }else{

                loadingPager.showPager(5);
            }
        }

		// Both spinners are stopped whatever gesture started the request, and load-more stays
		// enabled only while the model reports hasNext.
		lv_content.setPullLoadEnable(orderModel.hasNext);
		lv_content.stopRefresh();
		lv_content.stopLoadMore();
		setAdapter();
	}

	@Override
	public void net4addOrderSuccess(ORDER order) {

	}

	@Override
	public void net4getOrderDetailSuccess(ORDER order) {
	}

	@Override
	public void net4deleteModelSuccess() {

	}

    @Override
    public void onMessageResponseFail(String url, String message, int id) {
        dimessProgress();
        // When checkFailLogin returns true, nothing below runs.
        if (!checkFailLogin(id)) {

            // State 2 is set before each full reload, so a failure then switches to pager 3, whose
            // retry listener reloads; otherwise the spinners stop and the message is shown as a
            // toast.
            if (loadingPager.getState() == 2){
                loadingPager.showPager(3);
            }else {
                lv_content.stopLoadMore();
                lv_content.stopRefresh();
                showToast(message);
            }

        }
    }
}
