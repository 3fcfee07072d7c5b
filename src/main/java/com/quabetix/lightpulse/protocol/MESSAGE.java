/*
 * Holds three int counters and a list of child MESSAGE objects, always initialized empty, so
 * messages can form a tree.
 */
package com.quabetix.lightpulse.protocol;

import java.util.ArrayList;

/**
 * 
 * 消息
 * 
 */

public class MESSAGE {

	public int col;
	public int order_take;
	public int order_close;

	public ArrayList<MESSAGE> child_list;
	
	public MESSAGE() {

		child_list = new ArrayList<MESSAGE>();
	}

}
