/*
 * Callback contract for PushMsgModel's pushid requests, which fetch one message or mark it read;
 * each method is called only on a ret of 0.
 */
package com.quabetix.lightpulse.model.pushMsgModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.lightpulse.protocol.PushMessageItem;

/**
 * 通过pushid获取消息/设为已读 代理
 */
public interface IPushMsgReadDelegate extends BaseDelegate{

    //通过pushid获取消息成功
    void net4GetMsgSuccess(PushMessageItem msgList);

    void net4SetReadSuccess(STATUS baseModel);
}
