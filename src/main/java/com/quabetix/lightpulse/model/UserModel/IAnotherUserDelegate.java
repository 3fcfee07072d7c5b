/*
 * Callback contract delivering another user's USER record on success.
 */
package com.quabetix.lightpulse.model.UserModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.USER;

public interface IAnotherUserDelegate extends BaseDelegate{
	
	public void getAnotherUserInfoSuccess(USER anotherUser);

}
