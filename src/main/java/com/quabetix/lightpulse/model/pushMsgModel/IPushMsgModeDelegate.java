/*
 * Callback contract for PushMsgModel, which calls each method only after a request's reply reports
 * a ret of 0, passing the parsed channel list, message list, status or unread count.
 */
package com.quabetix.lightpulse.model.pushMsgModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.commonlogic.protocol.STATUS;
import com.quabetix.lightpulse.protocol.PushMessage;
import com.quabetix.lightpulse.protocol.PushMessageItem;

import java.util.List;

/**
 * 推送消息 代理
 */
public interface IPushMsgModeDelegate extends BaseDelegate {
    void net4PushMsgListSuccess(List<PushMessage> listMessage);

    /**
     * Receives the model's whole accumulated message list, not just the newest page.
     */
    void net4MsgItemListSuccess(List<PushMessageItem> listMessageItem);

    void net4SetReadSuccess(STATUS baseModel);

    void net4ReadAllSuccess(STATUS baseModel);

    void net4DeleteSuccess(STATUS baseModel);

    void net4UnreadCountSuccess(int count);
}
