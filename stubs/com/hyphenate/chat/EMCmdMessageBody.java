// Stand-in for the chat SDK's command body (com.hyphenate.chat.EMCmdMessageBody): an action name, details in the message's attributes.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", "cmd").put("action", action);
    }
}
