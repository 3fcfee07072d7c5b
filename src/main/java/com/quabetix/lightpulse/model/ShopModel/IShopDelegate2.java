/*
 * Success callback that delivers a shop list as ShopItem entries, not SHOP objects.
 */
package com.quabetix.lightpulse.model.ShopModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.ShopItem;

import java.util.ArrayList;

public interface IShopDelegate2 extends BaseDelegate {

	public void net4ShopListSuccess(ArrayList<ShopItem> shopList);

	
}
