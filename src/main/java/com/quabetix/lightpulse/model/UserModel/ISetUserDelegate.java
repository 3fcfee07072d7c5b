/*
 * Callback contract delivering the USERX result after a user update succeeds.
 */
package com.quabetix.lightpulse.model.UserModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.USERX;

public interface ISetUserDelegate extends BaseDelegate {

    public void updateUserSuccess(USERX userx);
}
