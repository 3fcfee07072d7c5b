/*
 * Callback contract that is given a Topic both when a review is added and when one is deleted.
 */
package com.quabetix.lightpulse.model.topicModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.Topic;

public interface ITopicReviewDelegate extends BaseDelegate {
	void net4AddReviewSuccess(Topic topic);
	void net4DeleteReviewSuccess(Topic topic);
}
