/*
 * Receives ChatModel's parsed results, one method per kind of successful request. Friend add and
 * blacklist add share net4addSuccess, and friend delete and blacklist removal share
 * net4delteSuccess.
 */
package com.quabetix.lightpulse.model.ChatModel;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.quabetix.lightpulse.protocol.CHAT_USER;
import com.quabetix.lightpulse.protocol.USER;

import java.util.ArrayList;

public interface IChatModelDelegate extends BaseDelegate {
    void net4friendListSuccess(ArrayList<CHAT_USER> list);

    void net4searchSuccess(ArrayList<CHAT_USER> list);

    void net4addSuccess();

    void net4delteSuccess(String hx_username);

    void net4getUserInfoSuccess(USER user);
}
