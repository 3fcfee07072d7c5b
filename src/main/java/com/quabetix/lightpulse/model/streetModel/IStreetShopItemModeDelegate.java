/*
 * Callback contract receiving the StreetShopItem list that StreetModel.getStreetShopItemList
 * parses from a successful reply.
 */
package com.quabetix.lightpulse.model.streetModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.StreetShopItem;

import java.util.List;

public interface IStreetShopItemModeDelegate extends BaseDelegate {
	//取得街区店铺商品列表
	void net4GetStreetShopItemListSuccess(List<StreetShopItem> list);
}
