/*
 * Success callbacks for OrderModel's order actions; net4commentSuccess also answers pushOrder, and
 * net4refundSuccess covers both refund and mediation.
 */
package com.quabetix.lightpulse.model.OrderModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;

public interface IOrderSettingDelegate extends BaseDelegate{
    void net4deliverySuccess();
    void net4confirmOrderSuccess();
    void net4refundSuccess();
    void net4sendOrderSuccess();
    void net4deleteModelSuccess();
    void net4closeOrderSuccess();
    void net4commentSuccess();
}
