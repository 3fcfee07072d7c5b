/*
 * Callback contract through which a caller receives one parsed AttentionHead after a request
 * succeeds.
 */
package com.quabetix.lightpulse.model.topicModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.AttentionHead;

public interface IAttentionHeadModeDelegate extends BaseDelegate {
	void net4GetTopicHeadSuccess(AttentionHead head);
}
