// Stand-in for the chat SDK's group manager (com.hyphenate.chat.EMGroupManager): the replacement server keeps group membership, so there is nothing to load here.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    /** Groups live on the relay, which delivers each group's messages to its members. */
    public void loadAllGroups() {
    }
}
