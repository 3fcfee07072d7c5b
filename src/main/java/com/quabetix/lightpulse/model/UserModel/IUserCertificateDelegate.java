/*
 * Two success callbacks, each carrying a USER, one named for certification submission and one for
 * certification info.
 */
package com.quabetix.lightpulse.model.UserModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.USER;

public interface IUserCertificateDelegate extends BaseDelegate {

	public void net4certificateSuccess(USER user);
	
	public void net4certificateInfoSuccess(USER user);

}
