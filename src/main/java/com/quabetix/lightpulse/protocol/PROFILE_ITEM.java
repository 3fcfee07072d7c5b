/*
 * A serializable item holding a key, a name and an int resource. The three-argument constructor
 * fills them; the empty one leaves them null and zero.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;

public class PROFILE_ITEM implements Serializable {
	
	public String item_key, item_name;
	public int item_resource;
	
	public PROFILE_ITEM() {}
	
	public PROFILE_ITEM(String item_key, String item_name, int item_resource) {
		this.item_key = item_key;
		this.item_name = item_name;
		this.item_resource = item_resource;
	}
}
