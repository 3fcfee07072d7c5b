/*
 * Receives MessageModel's paged chat/news results as the model's own list object, which later page
 * loads clear or extend in place.
 */
package com.quabetix.lightpulse.model.MessageModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.MESSAGE_CENTER;

import java.util.ArrayList;

public interface IMessageModelDelegate extends BaseDelegate {
	public void net4getMessageListSuccess(ArrayList<MESSAGE_CENTER> message_center_List);
    public void net4feedBackSuccess();
}
