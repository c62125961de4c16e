// Stand-in for the chat SDK's start options (com.hyphenate.chat.EMOptions); the chat stand-in has no invitations to accept.
package com.hyphenate.chat;

public class EMOptions {

    private boolean acceptInvitationAlways;

    public void setAcceptInvitationAlways(boolean accept) {
        acceptInvitationAlways = accept;
    }
}
