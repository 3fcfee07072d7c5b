/*
 * Callback contract delivering a SPLASH result from SplashModel.getSplash on success.
 */
package com.quabetix.lightpulse.model.SplashModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.SPLASH;

public interface ISplashModelDelegate extends BaseDelegate {

    public void getSpashSuccess(SPLASH splash);
}
