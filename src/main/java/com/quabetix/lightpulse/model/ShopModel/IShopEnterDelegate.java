/*
 * Reports the outcome of a shop-entry request by handing over its STATUS object.
 */
package com.quabetix.lightpulse.model.ShopModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.commonlogic.protocol.STATUS;

public interface IShopEnterDelegate extends BaseDelegate {

	public void net4ShopEnterResult(STATUS stat);
}
