// Stand-in for the older chat SDK's chat manager (com.easemob.chat.EMChatManager): only the session token, taken from the chat stand-in's client.
package com.easemob.chat;

import com.hyphenate.chat.EMClient;

public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    public static EMChatManager getInstance() {
        return instance;
    }

    public String getAccessToken() {
        return EMClient.getInstance().getAccessToken();
    }
}
