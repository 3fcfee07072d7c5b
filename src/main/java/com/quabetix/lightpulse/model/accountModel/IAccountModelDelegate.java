/*
 * Callbacks through which AccountModel reports code requests, password set or change, and code
 * verification.
 */
package com.quabetix.lightpulse.model.accountModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.USER;

public interface IAccountModelDelegate extends BaseDelegate {

	void net4Account_getCodeSuccess();

	void net4Account_fillPwdSuccess(USER user);

	void net4Account_verifySuccess();
}
