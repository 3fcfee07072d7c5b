/*
 * Success callback for a SHOP_PLACE list, passing a page number and a code along with the entries.
 */
package com.quabetix.lightpulse.model.ShopModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.SHOP_PLACE;

import java.util.List;

public interface IShopDelegates extends BaseDelegate {

	
	public void net4ShopPlaceListSuccess(List<SHOP_PLACE> list, int page, int code);
}
