/*
 * Success callbacks for OrderModel's list, detail, add and delete requests; the list callback
 * receives the model's shared order_list.
 */
package com.quabetix.lightpulse.model.OrderModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.ORDER;

import java.util.ArrayList;

public interface IOrderModelDelegate extends BaseDelegate{
    public void net4addOrderSuccess(ORDER order);
    public void net4getOrderListSuccess(ArrayList<ORDER> order_list);
    public void net4getOrderDetailSuccess(ORDER order);
    public void net4deleteModelSuccess();
}
