// Stand-in for the chat SDK's image body (com.hyphenate.chat.EMImageMessageBody): an image file with its thumbnail.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

    private String thumbnailUrl;
    private String thumbnailLocalPath;

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
        // A sent image is its own thumbnail.
        thumbnailLocalPath = getLocalUrl();
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String thumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    void setThumbnailLocalPath(String path) {
        thumbnailLocalPath = path;
    }

    @Override
    String bodyType() {
        return "img";
    }

    @Override
    JSONObject toJson() throws JSONException {
        return super.toJson().putOpt("thumb", thumbnailUrl);
    }

    @Override
    void readJson(JSONObject json) {
        super.readJson(json);
        thumbnailUrl = json.optString("thumb", getRemoteUrl());
    }
}
