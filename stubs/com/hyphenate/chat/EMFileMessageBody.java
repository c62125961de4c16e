// Stand-in for the chat SDK's file body (com.hyphenate.chat.EMFileMessageBody): a local file and the relay URL it was uploaded to.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class EMFileMessageBody extends EMMessageBody {

    private String localUrl;
    private String remoteUrl;
    private String secret;

    public EMFileMessageBody(File localFile) {
        this.localUrl = localFile == null ? null : localFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    void setSecret(String secret) {
        this.secret = secret;
    }

    /** The relay's body type of this kind of file. */
    String bodyType() {
        return "file";
    }

    @Override
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject().put("type", bodyType()).put("url", remoteUrl);
        if (localUrl != null) {
            json.put("filename", new File(localUrl).getName());
        }
        return json.putOpt("secret", secret);
    }

    /** Reads the fields a received body shares with every file kind. */
    void readJson(JSONObject json) {
        remoteUrl = json.optString("url", null);
        secret = json.optString("secret", null);
    }
}
