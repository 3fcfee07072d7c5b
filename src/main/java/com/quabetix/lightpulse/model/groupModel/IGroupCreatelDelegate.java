/*
 * Success callback that takes a GROUP_ORDER result and builds on the shared BaseDelegate contract.
 */
package com.quabetix.lightpulse.model.groupModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.GROUP_ORDER;

public interface IGroupCreatelDelegate extends BaseDelegate {
    void net4getGroupDetailSuccess(GROUP_ORDER t);
}
