/*
 * Callback contract that reports a topic add with the Topic and a topic delete with a STATUS.
 */
package com.quabetix.lightpulse.model.topicModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.lightpulse.protocol.Topic;

public interface ITopicAddDelegate extends BaseDelegate {
	void net4TopicADDSuccess(Topic topic);
	void net4TopicDeleteSuccess(STATUS statusx);
}
