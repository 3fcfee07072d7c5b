/*
 * Callback contract for nice add and remove; NiceModel calls each method only when the reply's ret
 * is zero.
 */
package com.quabetix.lightpulse.model.niceModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.commonlogic.protocol.STATUS;

public interface INiceModeDelegate extends BaseDelegate {

	public void net4AddNiceSuccess(STATUS responStatus);

	public void net4DeleteNiceSuccess(STATUS responStatus);

}
