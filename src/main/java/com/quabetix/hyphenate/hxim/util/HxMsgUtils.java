/*
 * Adds sender profile attributes to a Hyphenate message under the key constants here, so the
 * receiving side can read them back by the same names. Null values are stored as empty strings, so
 * every attribute that is set holds a string.
 */
package com.quabetix.hyphenate.hxim.util;

import com.hyphenate.chat.EMMessage;

/**
 * 给环信消息附上发送者资料（头像、昵称、用户 ID、环信名、用户类型）
 */
public class HxMsgUtils {

    public static final String ATTR_AVATAR = "avatar";
    public static final String ATTR_NICKNAME = "nickname";
    public static final String ATTR_USER_ID = "user_id";
    public static final String ATTR_HX_USERNAME = "hx_username";
    public static final String ATTR_USER_CLASS = "user_class";

    public static void expendMsg_f(EMMessage message, String avatar, String nickname, String userId, String hxUsername) {
        message.setAttribute(ATTR_AVATAR, avatar == null ? "" : avatar);
        message.setAttribute(ATTR_NICKNAME, nickname == null ? "" : nickname);
        message.setAttribute(ATTR_USER_ID, userId == null ? "" : userId);
        message.setAttribute(ATTR_HX_USERNAME, hxUsername == null ? "" : hxUsername);
    }

    /**
     * This overload sets only the user class, so a caller that needs all five attributes calls
     * both overloads.
     */
    public static void expendMsg_f(EMMessage message, String userClass) {
        message.setAttribute(ATTR_USER_CLASS, userClass == null ? "" : userClass);
    }
}
