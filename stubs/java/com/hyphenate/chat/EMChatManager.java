// Stand-in for the Hyphenate (Easemob) IM SDK: local in-memory client, no IM server.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Conversations of each signed-in user, kept in memory for the process. */
public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> byUser = new HashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    private Map<String, EMConversation> conversations() {
        String me = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> m = byUser.get(me);
        if (m == null) byUser.put(me, m = new LinkedHashMap<>());
        return m;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Conversations live in memory only: nothing to load. */
    public void loadAllConversations() {
    }

    /** Keeps the message in the conversation with its receiver and delivers an unread copy to the receiver's side. */
    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).messages.add(message);
        Map<String, EMConversation> theirs = byUser.get(message.getTo());
        if (theirs == null) byUser.put(message.getTo(), theirs = new LinkedHashMap<>());
        EMConversation c = theirs.get(message.getFrom());
        if (c == null) theirs.put(message.getFrom(), c = new EMConversation(message.getFrom()));
        c.messages.add(message.received());
    }

    /** The conversation with that user, made (empty) if there is none yet. */
    public EMConversation getConversation(String username) {
        EMConversation c = conversations().get(username);
        if (c == null) conversations().put(username, c = new EMConversation(username));
        return c;
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations();
    }

    public boolean deleteConversation(String username, boolean deleteMessages) {
        return conversations().remove(username) != null;
    }
}
