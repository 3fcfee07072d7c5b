/*
 * A serializable pairing of a filter string with a shop image list that starts empty rather than
 * null.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;
import java.util.ArrayList;

public class PARENT_SHOP_IMG implements Serializable {

	public String filter;
	public ArrayList<SHOP_IMG> img_list = new ArrayList<SHOP_IMG>();

}
