// Stand-in for the older chat SDK's configuration (com.easemob.chat.EMChatConfig): where the replacement server keeps stored files.
package com.easemob.chat;

import com.hyphenate.chat.ChatRelay;

import java.net.URI;

public class EMChatConfig {

    private static final EMChatConfig instance = new EMChatConfig();

    public static EMChatConfig getInstance() {
        return instance;
    }

    /** The server's file folder; chat messages carry their files' full URLs. */
    public String getStorageUrl() {
        URI base = URI.create(ChatRelay.base());
        return base.getScheme() + "://" + base.getRawAuthority() + "/files/";
    }
}
