/*
 * Callback for HxModel.getReceiverInfoByHx, receiving the USER parsed from a successful
 * user/get_hx reply.
 */
package com.quabetix.lightpulse.model.HxModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.USER;

public interface IHxModelDelegate extends BaseDelegate {
	// 根据环信-获取用户头像 昵称
	public void net4getUserInfoByHx(USER user);
}
