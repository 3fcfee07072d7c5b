/*
 * A single callback telling the implementer that a record deletion succeeded.
 */
package com.quabetix.lightpulse.model.PorfileModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;

public interface IShopDeleteDelegate extends BaseDelegate {

	public void deleteRecordSuccess();

}
