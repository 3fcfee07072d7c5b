/*
 * Callback through which the update check reports its status code.
 */
package com.quabetix.lightpulse.Utils.update;

import com.mykar.framework.commonlogic.model.BaseDelegate;

public interface IUpdateDelegate extends BaseDelegate {
	/** status: 1 有新版本  2 已是最新版本  3 网络错误 */
	public void updateSuccess(int status);
}
