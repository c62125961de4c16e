// Stand-in for the chat SDK's contact manager (com.hyphenate.chat.EMContactManager): a blacklist kept in memory; the chat stand-in drops arriving messages from its users.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EMContactManager {

    private final EMClient client;
    private final Set<String> blacklist =
            java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public void addUserToBlackList(String userName, boolean both) throws HyphenateException {
        if (!client.isLoggedInBefore()) {
            throw new HyphenateException("not logged in");
        }
        blacklist.add(client.getCurrentUser() + "/" + userName);
    }

    boolean isBlacklisted(String userName) {
        return blacklist.contains(client.getCurrentUser() + "/" + userName);
    }
}
