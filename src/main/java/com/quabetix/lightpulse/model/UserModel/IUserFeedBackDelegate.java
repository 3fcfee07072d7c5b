/*
 * Single no-argument callback signalling that a feedback submission succeeded.
 */
package com.quabetix.lightpulse.model.UserModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;

public interface IUserFeedBackDelegate extends BaseDelegate {
	
	/** 投诉与建议提交成功回调 */
	public void net4feedBackSuccess();

}
