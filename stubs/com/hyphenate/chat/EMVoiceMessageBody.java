// Stand-in for the chat SDK's voice body (com.hyphenate.chat.EMVoiceMessageBody): a recorded clip and its length in seconds.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {

    private int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    String bodyType() {
        return "audio";
    }

    @Override
    JSONObject toJson() throws JSONException {
        return super.toJson().put("length", length);
    }

    @Override
    void readJson(JSONObject json) {
        super.readJson(json);
        length = json.optInt("length");
    }
}
