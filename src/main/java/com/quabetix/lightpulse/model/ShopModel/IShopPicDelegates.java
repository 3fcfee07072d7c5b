/*
 * Success callback that delivers three separate lists of ShopPic entries in one call, in the order
 * f_list, c_list, i_list.
 */
package com.quabetix.lightpulse.model.ShopModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.ShopPic;

import java.util.List;

public interface IShopPicDelegates extends BaseDelegate {
	
	public void net4ShopPlaceListSuccess(List<ShopPic> f_list,List<ShopPic> c_list,List<ShopPic> i_list);
}
