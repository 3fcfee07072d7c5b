/*
 * Callbacks signalling that a shop attention was added or cancelled.
 */
package com.quabetix.lightpulse.model.ShopModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;

public interface IShopAttentionDelegate extends BaseDelegate {

	public void net4addAttentionSuccess();
	public void net4cancelAttention();
}
