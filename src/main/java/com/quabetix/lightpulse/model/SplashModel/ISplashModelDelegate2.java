/*
 * Callback contract through which SplashModel.getSplashs delivers the parsed StartImg on success.
 */
package com.quabetix.lightpulse.model.SplashModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.StartImg;

public interface ISplashModelDelegate2 extends BaseDelegate {

    public void getSpashSuccess(StartImg startImg);
}
