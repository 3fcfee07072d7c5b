/*
 * Single-field holder for an order id, with a getter and a setter.
 */
package com.quabetix.lightpulse.protocol;

/**
 * 拼团下单返回的订单
 */
public class GROUP_ORDER {
	private int order_id;

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}
}
