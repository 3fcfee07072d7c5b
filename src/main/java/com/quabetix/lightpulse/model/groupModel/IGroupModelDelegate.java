/*
 * Success callback that takes an ArrayList of GROUP_LIST entries and builds on the shared
 * BaseDelegate contract.
 */
package com.quabetix.lightpulse.model.groupModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.GROUP_LIST;

import java.util.ArrayList;

public interface IGroupModelDelegate extends BaseDelegate {
	public void net4getGroupListSuccess(
			ArrayList<GROUP_LIST> t);

}
