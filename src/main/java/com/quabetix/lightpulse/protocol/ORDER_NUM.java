/*
 * Holds five int counters, order_state0 through order_state4. Each is read and written only
 * through its own getter and setter. All start at zero, and no method links one counter to
 * another.
 */
package com.quabetix.lightpulse.protocol;

public class ORDER_NUM {
private int order_state0;
private int order_state1;
private int order_state2;
private int order_state3;

public int getOrder_state2() {
	return order_state2;
}
public void setOrder_state2(int order_state2) {
	this.order_state2 = order_state2;
}
public int getOrder_state3() {
	return order_state3;
}
public void setOrder_state3(int order_state3) {
	this.order_state3 = order_state3;
}
public int getOrder_state0() {
	return order_state0;
}
public void setOrder_state0(int order_state0) {
	this.order_state0 = order_state0;
}
public int getOrder_state1() {
	return order_state1;
}
public void setOrder_state1(int order_state1) {
	this.order_state1 = order_state1;
}
public int getOrder_state4() {
	return order_state4;
}
public void setOrder_state4(int order_state4) {
	this.order_state4 = order_state4;
}
/**
 * This field sits after the accessors, but field position has no effect in Java. It is simply the
 * fifth counter.
 */
private int order_state4;
}
