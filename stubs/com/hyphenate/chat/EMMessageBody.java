// Stand-in for the chat SDK's message body base (com.hyphenate.chat.EMMessageBody): what a message carries.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EMMessageBody {

    /** The body as the relay carries it, its "type" field included. */
    abstract JSONObject toJson() throws JSONException;
}
