/*
 * Reads an icon URL and a summary text from the data object; missing keys give empty strings.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

/**
 * 图标描述解析
 */
public class IconSummary extends ResponseParser {

    public String iconUrl;
    public String summary;
    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject data = body.optJSONObject("data");
        iconUrl = data.optString("icon_url");
        summary = data.optString("summary");
    }
}
