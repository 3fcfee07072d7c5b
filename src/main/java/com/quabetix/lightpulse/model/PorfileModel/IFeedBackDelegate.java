/*
 * Feedback callbacks: a list load only signals success, while a detail load hands over the
 * FEEDBACK object.
 */
package com.quabetix.lightpulse.model.PorfileModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.FEEDBACK;

/**
 * 意见反馈delegate
 *
 */
public interface IFeedBackDelegate extends BaseDelegate {
	public void getFeedBackListSuccess();

	public void getFeedBackDetailSuccess(FEEDBACK obj);
}
