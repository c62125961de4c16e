/*
 * Reads a share link and a numeric position from the body.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

/**
 * 获取分享链接接口返回的数据解析
 */
public class ShareInfo extends ResponseParser {

    private String shareUrl;

    private double position;

    public double getPosition() {
        return position;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // share_url is required and throws when missing; position falls back to NaN, the optDouble
        // default, when absent or not numeric.
        shareUrl = body.getString("share_url");
        position = body.optDouble("position");
    }
}
