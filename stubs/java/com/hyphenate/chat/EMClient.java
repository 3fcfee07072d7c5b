// Stand-in for the Hyphenate (Easemob) IM SDK: local in-memory client, no IM server.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/** Signs in locally: any non-empty user name is accepted, nothing is sent anywhere. */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private String currentUser;
    private String nick;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String user, String pwd, EMCallBack callback) {
        if (user == null || user.trim().isEmpty()) {
            callback.onError(101, "invalid user name");
            return;
        }
        currentUser = user.trim();
        // The callback runs synchronously on the caller's thread before login returns; the real
        // SDK completes login asynchronously and calls back on a worker thread.
        callback.onSuccess();
    }

    /** Returns 0 (success). */
    public int logout(boolean unbindToken) {
        currentUser = null;
        nick = null;
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) callback.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) return false;
        this.nick = nick;
        return true;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }
}
