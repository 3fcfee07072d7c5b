/*
 * A single callback that delivers two int values: a status and a rejected reason code.
 */
package com.quabetix.lightpulse.model.GoodsModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;

public interface IStatusDelegate extends BaseDelegate {
	void netgetStatusSuccess(int status, int rejectedReasonCode);
}
