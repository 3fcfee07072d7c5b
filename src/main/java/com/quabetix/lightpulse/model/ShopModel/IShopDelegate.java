/*
 * Success callbacks for shop requests. A list of SHOP entries, a list of SHOP_PLACE entries, or
 * one SHOP detail each comes through its own method.
 */
package com.quabetix.lightpulse.model.ShopModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.SHOP;
import com.quabetix.lightpulse.protocol.SHOP_PLACE;

import java.util.ArrayList;

public interface IShopDelegate extends BaseDelegate {

	public void net4ShopListSuccess(ArrayList<SHOP> shopList);

	public void net4ShopPlaceListSuccess(ArrayList<SHOP_PLACE> shopPlaceList);
	
	public void net4ShopDetailSuccess(SHOP shop);
}
