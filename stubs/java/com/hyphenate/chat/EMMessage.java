// Stand-in for the Hyphenate (Easemob) IM SDK: local in-memory client, no IM server.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Direct { SEND, RECEIVE }

    private final String msgId = UUID.randomUUID().toString();
    private final long msgTime;
    private final String from;
    private final String to;
    private final Direct direct;
    private final EMTextMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    boolean unread;

    private EMMessage(String from, String to, Direct direct, EMTextMessageBody body, long msgTime) {
        this.msgTime = msgTime;
        this.from = from;
        this.to = to;
        this.direct = direct;
        this.body = body;
        this.unread = direct == Direct.RECEIVE;
    }

    /** A text message from the signed-in user to the given user. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, Direct.SEND, new EMTextMessageBody(content), System.currentTimeMillis());
    }

    /** The copy the receiver gets: same text, time and attributes, unread. */
    EMMessage received() {
        EMMessage m = new EMMessage(from, to, Direct.RECEIVE, body, msgTime);
        m.attributes.putAll(attributes);
        return m;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public Direct direct() {
        return direct;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String def) {
        Object v = attributes.get(key);
        return v == null ? def : v.toString();
    }
}
