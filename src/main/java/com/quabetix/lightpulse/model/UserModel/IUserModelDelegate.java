/*
 * Callbacks for user requests: two carry a USER for fetched or updated info, while the
 * image-update callback carries nothing.
 */
package com.quabetix.lightpulse.model.UserModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.USER;

public interface IUserModelDelegate  extends BaseDelegate {
	
	/** 获取用户信息回调 */
	public void net4userInfo(USER user);
	
	/** 获取修改一项用户信息 */
	public void net4userUpdateSuccess(USER user);
	
	/** 更新用户图像回调 */
	public void net4updateImgSuccess();

}
