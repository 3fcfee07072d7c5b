/*
 * Carries a list of CHAT_USER entries through serialization; the constructor makes the list
 * non-null and empty.
 */
package com.quabetix.lightpulse.protocol;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 传递类
 * 
 */

public class INTENT_DATA implements Serializable {

	public ArrayList<CHAT_USER> chat_user_list;

	public INTENT_DATA() {
		
		chat_user_list = new ArrayList<CHAT_USER>();
	}

}
