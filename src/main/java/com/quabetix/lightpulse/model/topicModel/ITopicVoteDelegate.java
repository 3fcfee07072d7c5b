/*
 * Callback contract in which adding a vote reports the resulting Topic, while deleting one reports
 * only a STATUS.
 */
package com.quabetix.lightpulse.model.topicModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.lightpulse.protocol.Topic;

public interface ITopicVoteDelegate extends BaseDelegate {
	void net4AddVoteSuccess(Topic topic);
	void net4DeleteVoteSuccess(STATUS statusx);
}
