// Stand-in for the chat SDK's text body (com.hyphenate.chat.EMTextMessageBody).
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", "txt").put("msg", message);
    }
}
