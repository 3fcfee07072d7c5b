/*
 * Callback interface extending BaseDelegate; an implementer receives DYNAMIC lists, a single
 * DYNAMIC, a DYNAMIC_COMMENT, or a signal with no payload.
 */
package com.quabetix.lightpulse.model.DynamicModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.DYNAMIC;
import com.quabetix.lightpulse.protocol.DYNAMIC_COMMENT;

import java.util.ArrayList;

public interface IDynamicModelDelegate extends BaseDelegate {
	void net4addDynamicSuccess();
	void net4dynamicListSuccess(ArrayList<DYNAMIC> dynamic_list);
	void net4commentDynamicSuccess(DYNAMIC_COMMENT commentResult);
	void net4praiseDynamicSuccess(DYNAMIC dynamicResult);
	/**
	 * Although named for a detail, this callback delivers a list of DYNAMIC_COMMENT items rather
	 * than a DYNAMIC.
	 */
	void net4dynamicDetailSuccess(ArrayList<DYNAMIC_COMMENT> dynamic_comment_list);
}
