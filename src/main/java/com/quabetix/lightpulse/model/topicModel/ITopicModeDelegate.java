/*
 * Callback contract that receives a single Topic, a Topic list with an isMore flag, or an
 * AttentionHead, each on success.
 */
package com.quabetix.lightpulse.model.topicModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.AttentionHead;
import com.quabetix.lightpulse.protocol.Topic;

import java.util.List;

public interface ITopicModeDelegate extends BaseDelegate {
	void net4GetTopicSuccess(Topic topic);
    void  net4TopicListSuccess(List<Topic> list ,boolean isMore);
    void net4GetTopicHeadSuccess(AttentionHead head);
}
