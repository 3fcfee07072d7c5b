// Stand-in for the Hyphenate (Easemob) IM SDK: local in-memory client, no IM server.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashSet;
import java.util.Set;

/** The black list, kept in memory. */
public class EMContactManager {
    private final Set<String> blackList = new HashSet<>();

    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        if (username == null || username.isEmpty()) throw new HyphenateException("invalid user name");
        blackList.add(username);
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        if (username == null || username.isEmpty()) throw new HyphenateException("invalid user name");
        blackList.remove(username);
    }
}
