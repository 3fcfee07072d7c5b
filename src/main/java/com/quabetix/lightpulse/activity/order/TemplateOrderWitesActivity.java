/*
 * Lists template orders held in OrderModel.order_list, which the adapter shares directly. Each
 * success callback therefore only refreshes through setAdapter with the model's hasNext flag. The
 * screen registers on EventBus in initModel and reloads the first page whenever an
 * EventNotifyOrder is posted, such as after a balance payment, and it unregisters in onDestroy. A
 * tap opens the order detail screen.
 */
package com.quabetix.lightpulse.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.quabetix.lightpulse.activity.ListActivity;
import com.quabetix.lightpulse.adapter.OrderAdapter;
import com.quabetix.lightpulse.broadcastEvent.EventNotifyOrder;
import com.quabetix.lightpulse.model.OrderModel.IOrderModelDelegate;
import com.quabetix.lightpulse.model.OrderModel.OrderModel;
import com.quabetix.lightpulse.protocol.ORDER;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 模板订单列表，点击进入模板详情（可删除、发送、编辑）
 */
public class TemplateOrderWitesActivity extends ListActivity implements IOrderModelDelegate {

    private OrderModel orderModel;

    @Override
    protected void initModel() {
        navigationBar.setNaviTitle("模板订单");
        // Registered here and unregistered in onDestroy, so events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this);
        orderModel = new OrderModel();
        getData(false);
    }

    @Override
    protected void getData(boolean isMore) {
        // Paging state lives in OrderModel; this only chooses between the next page and a reload.
        if (isMore) {
            orderModel.getMoreModelOrderList(this);
        } else {
            orderModel.getModelOrderList(this);
        }
    }

    @Override
    protected int getDataCount() {
        return orderModel.order_list.size();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new OrderAdapter(this, orderModel.order_list);
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that yield no ORDER item are ignored.
        ORDER order = (ORDER) parent.getItemAtPosition(position);
        if (order != null) {
            Intent intent = new Intent(this, NewOrderDetailWitesActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);
        }
    }

    @Subscribe
    public void onEventMainThread(EventNotifyOrder event) {
        getData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void net4getOrderListSuccess(ArrayList<ORDER> order_list) {
        setAdapter(orderModel.hasNext);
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
}
