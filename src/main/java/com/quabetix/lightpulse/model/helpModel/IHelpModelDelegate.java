/*
 * Receives the status returned by either HelpModel help request.
 */
package com.quabetix.lightpulse.model.helpModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.commonlogic.protocol.STATUS;

public interface IHelpModelDelegate extends BaseDelegate{
	void net4sendServiceHelp(STATUS status);
}
