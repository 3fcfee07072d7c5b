/*
 * Declares two success callbacks: one for login, given a USER and a type string, and one for
 * logout, given an int status.
 */
package com.quabetix.lightpulse.model.LoginModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.USER;

public interface ILoginModelDelegate extends BaseDelegate {
	public void LoginSucess(USER user, String type);

	public void loginoutSuceess(int status);
}
