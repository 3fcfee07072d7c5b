/*
 * Callback interface extending BaseDelegate that hands GOODS results to an implementer: a list, a
 * single detail, or no payload for release and delete.
 */
package com.quabetix.lightpulse.model.GoodsModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.GOODS;

import java.util.ArrayList;

public interface IGoodsModelDelegate extends BaseDelegate {
	public void net4releaseGoodsSuccess();
	public void net4getGoodsListSuccess(ArrayList<GOODS> goodsList);
	public void net4deleteGoodsSuccess();
    public void net4getGoodsDetailSuccess(GOODS goodsDetail);

}
