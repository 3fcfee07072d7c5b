/*
 * Receives the fans, following and topic counts and the follow flag that getDataCount parses.
 */
package com.quabetix.lightpulse.model.attention;

import com.mykar.framework.commonlogic.model.BaseDelegate;

public interface IDataCountDelegate extends BaseDelegate {

    void net4GetDataCountSuccess(int fans, int attention, int blog, boolean isAttention);
}
