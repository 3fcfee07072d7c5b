/*
 * Callbacks for profile list requests; each success passes the fetched ArrayList of users, shops,
 * shop comments or dynamics to the implementer.
 */
package com.quabetix.lightpulse.model.PorfileModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.DYNAMIC;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_COMMENT;

import java.util.ArrayList;

public interface IProfileModelDelegate extends BaseDelegate {

	public void net4userListSuccess(ArrayList<CHAT_USER> arr);
	
	public void net4shopListSuccess(ArrayList<SHOP> arr);
	
	public void net4shopCommentListSuccess(ArrayList<SHOP_COMMENT> arr);

	/**
	 * DYNAMIC entries arrive in the same ArrayList form as the other three lists.
	 */
	public void net4shopDynamicListSuccess(ArrayList<DYNAMIC> arr);
	
}
