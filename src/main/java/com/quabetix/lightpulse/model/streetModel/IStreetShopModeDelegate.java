/*
 * Callback contract receiving the StreetShop list that StreetModel.getStreetShopList parses from a
 * successful reply.
 */
package com.quabetix.lightpulse.model.streetModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.StreetShop;

import java.util.List;

public interface IStreetShopModeDelegate extends BaseDelegate {
	//取得街区店铺列表
	void net4GetStreetShopListSuccess(List<StreetShop> list);
}
