/*
 * Pulls two ids from the data object of a response: groupId falls back to null when id is missing,
 * while emGroupId falls back to an empty string.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介：班级群组解析
 */
public class EmGroupParser extends ResponseParser {
    public String emGroupId;
    public String groupId;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject data = body.optJSONObject("data");
        groupId = data.optString("id", null);
        emGroupId = data.optString("em_group_id");
    }
}
