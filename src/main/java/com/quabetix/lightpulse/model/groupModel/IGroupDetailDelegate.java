/*
 * Success callback that takes a parsed GROUP_DETAIL and builds on the shared BaseDelegate
 * contract.
 */
package com.quabetix.lightpulse.model.groupModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.GROUP_DETAIL;

public interface IGroupDetailDelegate extends BaseDelegate {
	public void net4getGroupDetailSuccess(
			GROUP_DETAIL t);
}
