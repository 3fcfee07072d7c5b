/*
 * Receives AttentionModel's success results: the shared user list, the parsed follow record, or
 * the unfollow status.
 */
package com.quabetix.lightpulse.model.attention;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.lightpulse.protocol.TopicAttention;
import com.quabetix.lightpulse.protocol.USERX;

import java.util.List;

public interface IAttentionModeDelegate extends BaseDelegate {

    void net4UserListSuccess(List<USERX> list);
    void net4AddAttentionSuccess(TopicAttention attention);
    void net4DeleteAttentionSuccess(STATUS responStatus);
}
