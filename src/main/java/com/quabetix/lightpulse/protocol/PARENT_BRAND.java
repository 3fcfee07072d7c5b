/*
 * A serializable pairing of a filter string with a brand list that starts empty, so adding to it
 * needs no null check.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;
import java.util.ArrayList;

public class PARENT_BRAND implements Serializable {

	public String filter;
	public ArrayList<HOME_BRAND> brand_list = new ArrayList<HOME_BRAND>();

}
