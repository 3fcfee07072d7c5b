/*
 * Success callback for a group payment; it takes no arguments.
 */
package com.quabetix.lightpulse.model.groupModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;

public interface IGroupPayDelegate extends BaseDelegate {
	public void groupPaySuccess();


}
